/*
 * Callbacks that a root TreeNode's listeners receive for inserts, removals and changes.
 */
package nortania;

interface TreeNodeListener
{

	void onChildInserted( TreeNode child, int insertIndex );

	void onChildRemoved( TreeNode parent, TreeNode child );

	void onChanged( TreeNode node );

}

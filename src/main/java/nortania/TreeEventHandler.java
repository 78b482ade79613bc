package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Draws the items of a TreeViewBase and learns which item shows which node.
 */
public interface TreeEventHandler {
	/**
	 * Gets the item showing the node; the other methods get the node being drawn.
	 */
	void onItemActivated(TreeNode node, TreeItem item);

	void measureItem(TreeNode node, Event event);

	void eraseItem(TreeNode node, Event event);

	void paintItem(TreeNode node, Event event);
}

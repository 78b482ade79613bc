/*
 * Brings a tree view's nodes in line with model data. synchronize walks the tree breadth-first
 * from the root. For each node, syncChildren merges the current children with comparator.getList
 * through MergeIterator: it inserts wrapped new items, removes nodes that have no match and
 * notifies on changed matches. The walk runs between beginBatch and endBatch, and nodes that gain
 * their first children are then expanded as the ExpansionMode allows.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.SwtUi;

public final class TreeSyncEngine
{

	public static void synchronize( final TreeViewBase view, final ValueAdapter comparator, final ExpansionMode expansionMode )
	{
		if ( view == null )
			throw new IllegalArgumentException( "view" );

		if ( comparator == null )
			throw new IllegalArgumentException( "comparator" );

		if ( expansionMode == null )
			throw new IllegalArgumentException( "expansionMode" );

		SwtUi.checkSwtThread();

		final TreeSyncEngine sync = new TreeSyncEngine( view, comparator, expansionMode, null, true );
		sync.syncNode( sync.view.getRootData(), true, null );
	}

	private static void syncChildren( final TreeNode node, final List source, final ValueAdapter comparator, final boolean requeue, final List todo, final BiMap keys, final List added, final List removed )
	{
		if ( node == null )
		{
			throw new IllegalArgumentException( "node" );
		}

		if ( source == null )
		{
			throw new IllegalArgumentException( "source" );
		}

		if ( comparator == null )
		{
			throw new IllegalArgumentException( "comparator" );
		}

		// Copied because insertChild and removeChild change the live list that getChildren wraps,
		// which would break iteration over it.
		final List children = new ArrayList( node.getChildren() );
		// Position in the updated child list: inserted and matched children advance it, while
		// removed ones don't, because later children shift down. Example: children [a, c] with
		// source [a, b, c] puts b at 1 and ends at 3.
		int index = 0;

		for ( final MergeIterator i = new MergeIterator( children.iterator(), source.iterator(), comparator ); i.advance(); )
		{
			final TreeNode child = i.getLeftNode();
			final Object childData = i.getRightItem();
			TreeNode newChild;

			if ( child == null && childData == null )
			{
				throw new WrappedRuntimeException();
			}

			if ( child == null )
			{
				// Setup the tree for the new pair
				// Add the child
				newChild = comparator.wrap( childData );
				if ( keys != null )
				{
					keys.put( childData, newChild );
				}

				node.insertChild( index, newChild );
				if ( added != null )
				{
					added.add( newChild );
				}

				index++;

				// Add to todo list
				if ( todo != null )
				{
					// New nodes are queued so that their own children are synced in a later pass.
					todo.add( newChild );
				}
			}
			else if ( childData == null )
			{
				// Tree has a node not present in the model - delete
				node.removeChild( child );

				// A removed node is not queued, so its subtree is dropped without further syncing.
				if ( keys != null )
				{
					keys.removeValue( child );
				}
				if ( removed != null )
				{
					removed.add( child );
				}
			}
			else
			{
				// Both nodes exist - needs to be compared
				if ( requeue && todo != null )
				{
					todo.add( child );
				}

				newChild = child;

				boolean changed;
				// Listeners get onChanged only when setIfChanged reports a change.
				if ( changed = comparator.setIfChanged( newChild, childData ) )
				{
					newChild.notifyChanged();
				}

				index++;
			}
		}
	}


	/**
	 * Holds ancestors of the selection, excluding the selected nodes and a hidden root. A node
	 * leaves the set the first time it loses a child during the walk, so it is refreshed at most
	 * once. Example: selection {c} under root/a/c with the root hidden leaves only a.
	 */
	private final Set visited;
	private final TreeViewBase view;
	private final ValueAdapter comparator;
	private final ExpansionMode expansionMode;
	private final TransferHandler keyFunction;

	private TreeSyncEngine( final TreeViewBase view, final ValueAdapter comparator, final ExpansionMode expansionMode, final TransferHandler keyFunction, final boolean searchSelection )
	{
		if ( view == null )
		{
			throw new IllegalArgumentException( "view" );
		}

		if ( comparator == null )
		{
			throw new IllegalArgumentException( "comparator" );
		}

		if ( expansionMode == null )
		{
			throw new IllegalArgumentException( "expansionMode" );
		}

		this.view = view;
		this.comparator = comparator;
		this.expansionMode = expansionMode;
		this.keyFunction = null;

		this.visited = new HashSet();

		// Insert the ancestors of the selected nodes into the visited cache
		final List selection = view.getSelectedNodes();
		if ( !selection.isEmpty() )
		{
			final Set allVisible = TreeNode.collectWithAncestors( selection );
			for ( final Iterator i = allVisible.iterator(); i.hasNext(); )
			{
				final TreeNode node = (TreeNode) i.next();
				if ( !selection.contains( node ) && (node.getParent() != null || view.getRootVisible()) )
					this.visited.add( node );
			}
		}
	}


	private void syncNode( final TreeNode from, final boolean full, final BiMap oldData )
	{
		if ( from == null )
		{
			throw new IllegalArgumentException( "from" );
		}

		// Create a list for the current tree level
		final List updateQueue = new LinkedList();
		// Nodes are taken from the front and children are appended at the back, so the walk is
		// breadth-first.
		updateQueue.add( from );

		// Keys of the expandable nodes, restored after the update
		final Set savedKeys = keyFunction != null ? collectKeys( from, new HashSet() ) : null;

		// Expansion
		TreeNode expandedNode = null;
		boolean canExpand = expansionMode != ExpansionMode.NEVER;

		// Filled during the walk and expanded only after it, while the batch is still open.
		final List expanded = new ArrayList( 2 );
		view.beginBatch();
		try
		{
			// Iterate until updateQueue gets empty - which means everything is processed
			while ( updateQueue.size() > 0 )
			{
				final TreeNode parent = (TreeNode) updateQueue.remove( 0 );

				// Whether the node had children before the update
				boolean has_children = parent.getChildCount() > 0;

				// Adding and removing new children
				final List childrenAdded = new ArrayList();
				final List childrenRemoved = new ArrayList();

				syncChildren( parent, comparator.getList( parent ), comparator, true, updateQueue, null, childrenAdded, childrenRemoved );

				// delete visited flag if a child was removed
				if ( childrenRemoved.size() > 0 && visited.contains( parent ) )
				{
					view.refreshNode( parent );
					visited.remove( parent );
				}

				// has_children was read before syncChildren changed the count, so only nodes that
				// go from no children to some become candidates.
				if ( childrenAdded.size() > 0 && canExpand && !has_children )
				{
					expanded.add( parent );
				}

				// Managing the expansion of nodes
				if ( !canExpand )
				{
					// Once false, canExpand stays false, because this skips every mode branch that
					// could set it again.
					continue;
				}

				// SINGLE keeps expansion on while each node has exactly one child; a node with
				// three children may still be expanded itself, but it then turns expansion off.
				// FIRST_LEVEL turns expansion off after the start node.
				if ( expansionMode == ExpansionMode.SECOND_LEVEL )
				{
					// expand only the 2nd level
					if ( parent == expandedNode )
					{
						// SECOND_LEVEL: syncing the start node leaves exactly its children in the
						// queue, and the last of them is remembered below. Reaching that node
						// turns expansion off after its own candidate check, so only the start
						// node and its children can be expanded.
						canExpand = false;
					}
					else if ( parent == from && updateQueue.size() > 0 )
					{
						// Stop expanding once the last child of the start node has been processed
						expandedNode = (TreeNode) updateQueue.get( updateQueue.size() - 1 );
					}
				}
				else if ( expansionMode == ExpansionMode.SINGLE )
				{
					// keep expanding only while a node has exactly one child
					canExpand = parent.getChildCount() == 1;
				}
				else if ( expansionMode == ExpansionMode.FIRST_LEVEL )
				{
					// expand only first level
					canExpand = false;
				}

			}

			for ( final Iterator i = expanded.iterator(); i.hasNext(); )
			{
				final TreeNode parent = (TreeNode) i.next();
				view.setExpanded( parent, true );
			}
		}
		finally
		{
			view.endBatch();
		}

		if ( savedKeys != null )
		{
			applyKeys( from, savedKeys );
		}
	}

	/**
	 * Depth-first over the whole subtree, adding the non-null key of every expanded node.
	 */
	private Set collectKeys( final TreeNode node, final Set savedKeys )
	{
		if ( view.isExpanded( node ) )
		{
			final Object key = keyFunction.getDragSource( node );
			if ( key != null )
			{
				savedKeys.add( key );
			}
		}

		for ( final Iterator i = node.getChildren().iterator(); i.hasNext(); )
		{
			collectKeys( (TreeNode) i.next(), savedKeys );
		}

		return savedKeys;
	}

	private void applyKeys( final TreeNode node, final Set savedKeys )
	{
		if ( savedKeys.contains( keyFunction.getDragSource( node ) ) )
		{
			view.setExpanded( node, true );
		}

		for ( final Iterator i = node.getChildren().iterator(); i.hasNext(); )
		{
			applyKeys( (TreeNode) i.next(), savedKeys );
		}
	}
}

/*
 * Wraps an SWT Tree and keeps a two-way mapping between TreeNode model objects and TreeItem
 * widgets: each item's data holds its node, and nodeToItem holds the reverse. rebuild and
 * insertNode create items for whole subtrees, while getOrCreateItem and ensureItemMapped bind an
 * item whose data is still null to the node at the same child index. syncSelection copies the
 * widget's selection into selectedNodes, and fireChanged refreshes the listeners except while a
 * beginBatch/endBatch pair is open. When the root is hidden it has no item and its children are
 * the top-level items, so isRootHidden guards each lookup that would need that item. Rendering
 * events go through one dispatcher to the handler set by installHandler, which must be installed
 * before any item is mapped because mapping calls it.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.KeyStroke;
import com.miratra.sync.gui.Refreshable;
import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.WidgetUtils;

/**
 * Ensures consistent node-item mapping and lazy item-node synchronization.
 */
public abstract class TreeViewBase
{
	/**
	 * Read once from a system property and shared by every tree; it defaults to true except on
	 * Windows, and when true each tree gets SWT.FULL_SELECTION.
	 */
	public static final boolean forceFullSelection = SystemProperties.getBoolean ( "tree.forceFullSelection", !Platform.isWindows () );

	private static final AppLogger log = LogManager.getLogger( "q.tree" );

	protected final Tree tree;

	/**
	 * Refreshed in registration order by fireChanged.
	 */
	private final List listeners; // List<Refreshable>
	private final List pendingNodes;
	private final List pendingChanges;
	
	private final List deferredActions;
	
	/**
	 * Reverse of each item's data; mapItem adds entries, unmapNode removes them, rebuild clears
	 * them, and findItem and unmapNode throw if the two directions disagree.
	 */
	final Map nodeToItem; // Map<TreeNode, TreeItem>
	
	protected boolean needsRefresh;
	/**
	 * Once set by markRedraw, makes each syncSelection pass every selected item to the handler
	 * again and redraw the whole tree.
	 */
	private boolean redrawPending;
	/**
	 * Within this class it is only ever replaced, never changed in place, and it may hold an
	 * immutable list such as emptyList or singletonList.
	 */
	List selectedNodes; // List<TreeNode>
	/**
	 * Nesting count of open batches; only the 0 to 1 and 1 to 0 transitions run the batch hooks.
	 */
	private int batchDepth;
	private final TreeNodeListener modelListener;
	private final Listener disposeListener;
	/**
	 * When false, the root node has no item and its children are the top-level items.
	 */
	private boolean rootVisible;
	/**
	 * Set by installHandler; it receives every item mapping and the measure, erase and paint
	 * calls.
	 */
	TreeEventHandler nodeHandler;

	protected TreeViewBase ( Composite parent, boolean singleSelect, boolean ignoredFlag, Point itemMetrics )
	{
		listeners = new ArrayList ( 3 );
		pendingNodes = new ArrayList ( 3 );
		pendingChanges = new ArrayList ( 3 );
		deferredActions = new ArrayList ( 3 );
		nodeToItem = new HashMap ();
		selectedNodes = Collections.emptyList ();
		rootVisible = true;
		
		int flags = singleSelect ? SWT.SINGLE : SWT.MULTI;

		if ( forceFullSelection )
		{
			flags |= SWT.FULL_SELECTION;
		}

		// The border is dropped only when the parent's data under this key is the Boolean.FALSE
		// instance; null or any other value keeps it.
		if ( parent.getData ( "miratra.border" ) != Boolean.FALSE )
		{
			flags |= SWT.BORDER;
		}
		tree = new Tree ( parent, flags );
		
		// itemMetrics is optional; null leaves the default item metrics.
		if ( itemMetrics != null )
		{
			ControlMetrics.apply ( tree, itemMetrics );
		}

		// One dispatcher instance receives all of the listed painting, selection, expansion and
		// dispose events.
		TreeEventDispatcher dispatcher = new TreeEventDispatcher ( this );
		tree.addListener ( SWT.MeasureItem, dispatcher );
		tree.addListener ( SWT.EraseItem, dispatcher );
		tree.addListener ( SWT.PaintItem, dispatcher );
		
		tree.addListener ( SWT.Selection, dispatcher );
		tree.addListener ( SWT.Expand, dispatcher );
		tree.addListener ( SWT.Collapse, dispatcher );
		
		tree.addListener ( SWT.DefaultSelection, dispatcher );
		tree.addListener ( SWT.Dispose, dispatcher );
		
		// Shared by all items; mapItem attaches it to each item once.
		disposeListener = new ItemDisposeHandler ( this );
		
		// Select-all is bound only for multi-selection trees, where it can select more than one
		// item.
		if ( !singleSelect )
		{
			WidgetUtils.bindKeyShortcut ( new SelectAllAction ( this ), KeyStroke.of ( SWT.MOD1, 'A' ), tree );
		}
		
		WidgetUtils.bindKeyShortcut ( new ExpandAction ( this ), KeyStroke.of ( SWT.MOD1, SWT.ARROW_RIGHT ), tree );
		WidgetUtils.bindKeyShortcut ( new CollapseAction ( this ), KeyStroke.of ( SWT.MOD1, SWT.ARROW_LEFT ), tree );
		
		// Attached to the root in setRoot and removed from the old root in detachRoot.
		modelListener = new TreeChangeListener ( this );
	}

	/**
	 * Called when the outermost batch starts.
	 *
	 * @see #beginBatch()
	 * @see #endBatch()
	 */
	protected abstract void onBatchStart ();

	/**
	 * Called when the outermost batch ends.
	 */
	protected abstract void onBatchEnd ();

	protected void onNodeAdded ( TreeNode node, TreeItem item )
	{
		fireNodeAdded ( node );
	}

	protected final void onNodeUpdated ( TreeNode node, TreeItem item )
	{
		fireNodeUpdated ( node );
	}

	/**
	 * Batching mode allow making several changes at once, e.g. during batch expansion.
	 */
	public final void beginBatch ()
	{
		SwtUi.checkSwtThread ();
		
		// Guards the counter against overflow before it is incremented.
		GuiUtils.assertTrue ( batchDepth < Integer.MAX_VALUE );

		batchDepth++;
		if ( batchDepth != 1 )
		{
			return;
		}
		
		onBatchStart ();
	}

	/**
	 * Batching mode allow making several changes at once, e.g. during batch expansion.
	 */
	public final void endBatch ()
	{
		SwtUi.checkSwtThread ();
		// Runs before the depth check, so every endBatch, nested or not, reloads selectedNodes
		// from the widget; its own fireChanged is suppressed because the depth is still above zero
		// at that point.
		syncSelection ();
		GuiUtils.assertTrue ( batchDepth > 0 );
		
		batchDepth--;
		// For begin, begin, end, end: the first end takes the depth from 2 to 1 and returns here;
		// the second takes it to 0 and runs the hooks below.
		if ( batchDepth != 0 )
		{
			return;
		}
		
		onBatchEnd ();
		
		// These run after the decrement, so isBatching is false and the deferred actions and
		// listeners are no longer suppressed.
		fireDeferred ();
		
		fireChanged ();
	}

	private boolean isBatching ()
	{
		if ( batchDepth > 0 )
		{
			return true;
		}
		return false;
	}

	protected final TreeEventHandler installHandler ( ViewFactory factory )
	{
		if (factory == null)
		{
			throw new IllegalArgumentException("factory is marked non-null but is null");
		}
		// The factory receives this view, and the new handler replaces any earlier one.
		TreeEventHandler handler = factory.createView ( this );
		nodeHandler = handler;
		return handler;
	}

	public final void addFocusListener ( FocusListener listener )
	{
		if (listener == null)
		{
			throw new IllegalArgumentException("listener is marked non-null but is null");
		}
		tree.addFocusListener ( listener );
	}

	public final void addChangeListener ( Refreshable listener )
	{
		if (listener == null)
		{
			throw new IllegalArgumentException("listener is marked non-null but is null");
		}
		listeners.add ( listener );
	}

	public final void addKeyBinding ( Action2 action, KeyStroke keystroke )
	{
		if (action == null)
		{
			throw new IllegalArgumentException("action is marked non-null but is null");
		}
		WidgetUtils.bindKeyShortcut ( action, keystroke, tree );
	}

	public final void installContextMenu ()
	{
		tree.addMenuDetectListener ( new MenuFocusListener ( this ) );
	}

	public final Tree getTree ()
	{
		return tree;
	}

	public final Control getControl ()
	{
		return tree;
	}

	/**
	 * @param root new root node or <code>null</code>
	 */
	public final void setRoot ( TreeNode root )
	{
		// Must run before tree.setData, because detachRoot finds the old root through the tree's
		// data.
		detachRoot ();
		if ( root != null )
		{
			root.addListener ( modelListener );
		}
		tree.setData ( root );

		// rebuild also syncs the now-empty widget selection; the explicit reset below keeps
		// selectedNodes empty even if that sync was skipped by an exception.
		rebuild ();
		
		setSelectedNodes ( Collections.emptyList () );
		fireDeferred ();
	}

	public final void setRootVisible ( boolean value )
	{
		if ( rootVisible == value )
		{
			return;
		}
		
		rootVisible = value;
		// The item structure differs between the two modes, so every item is recreated.
		rebuild ();
	}

	public final boolean getRootVisible ()
	{
		return rootVisible;
	}

	public final TreeNode getRootData ()
	{
		SwtUi.checkSwtThread ();

		// The root is stored as the tree widget's data rather than in a field.
		return (TreeNode) tree.getData ();
	}

	public final TreeNode requireRoot ()
	{
		return GuiUtils.requireNotNull ( getRootData () );
	}

	public final void focus ()
	{
		tree.setFocus ();
	}

	private void rebuild ()
	{
		// Redraw is turned off while items are rebuilt and turned back on in finally, even if
		// building throws.
		setRedraw ( false );
		try
		{
			tree.removeAll ();
			// All old items are gone after removeAll, so every mapping is dropped with them.
			nodeToItem.clear ();

			final TreeNode root = getRootData ();
			if ( root != null )
			{
				if ( rootVisible )
				{
					// createItem recurses through createChildren, so the whole model subtree gets
					// items at once.
					createItem ( root, null, 0 );
				}
				else
				{
					createChildren ( root, null );
				}
			}

			// After removeAll the widget selection is empty, so this clears selectedNodes and
			// refreshes the listeners.
			syncSelection ();
		}
		finally
		{
			setRedraw ( true );
		}
	}

	public final void markDirty ( boolean recursive )
	{
		needsRefresh = true;
	}

	public final boolean isEnabled ()
	{
		return tree.getEnabled ();
	}

	public final void setEnabled ( boolean value )
	{
		tree.setEnabled ( value );
		for ( Object pendingObj : pendingChanges )
		{
		}
	}

	public final TreeNode getSingleSelection ()
	{
		// Returns null for an empty selection and for more than one selected node.
		if ( selectedNodes.size () == 1 )
		{
			return (TreeNode) selectedNodes.get ( 0 );
		}
		return null;
	}

	/**
	 * @return selected data objects
	 */
	public final List getSelectedNodes ()
	{
		return new ArrayList ( selectedNodes );
	}

	public final boolean isSelected ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		return ( selectedNodes.contains ( node ) );
	}

	public final List getSortedSelection ()
	{
		List paths = new ArrayList ( selectedNodes.size () );
		for ( Iterator it = selectedNodes.iterator (); it.hasNext (); )
		{
			TreeNode node = (TreeNode) it.next ();
			// Each selected node is paired with its path, so the sort below can order nodes by
			// tree position; callers get NodePath objects, not nodes.
			NodePath path = new NodePath ( node.getPath (), node );
			paths.add ( path );
		}

		Collections.sort ( paths, new NodePathComparator ( this ) );
		return paths;
	}

	public final int getSelectionCount ()
	{
		return selectedNodes.size ();
	}

	/**
	 * Selects the items of all shown nodes.
	 */
	public final void selectAll ()
	{
		tree.selectAll ();
		syncSelection ();
	}

	public final void selectDefault ()
	{
		TreeNode root = getRootData ();
		if ( root == null )
		{
			return;
		}

		// With a visible root the root itself is chosen; with a hidden root the first child is
		// chosen, and nothing happens if there is none.
		TreeNode defaultChild;
		if ( rootVisible )
		{
			defaultChild = root;
		}
		else
		{
			int factor = root.getChildCount ();
			if ( factor == 0 )
			{
				return;
			}
			defaultChild = root.getChild ( 0 );
		}

		setSelection ( defaultChild );
	}

	public final void setSelection ( TreeNode node )
	{
		// The hidden root has no item, so selecting it is treated as clearing the selection.
		if ( node != null && isRootHidden ( node ) )
		{
			node = null;
		}
		if ( node == null )
		{
			// Returns early when nothing is selected, so listeners are not refreshed for a no-op.
			if ( tree.getSelectionCount () == 0 )
			{
				return;
			}
			tree.deselectAll ();
			setSelectedNodes ( Collections.emptyList () );
			fireChanged ();
			return;
		}
		// A request for the node that is already the single selection returns without notifying.
		if ( tree.getSelectionCount () == 1 )
		{
			TreeItem[] items = tree.getSelection ();
			GuiUtils.assertTrue ( items.length == 1 );
			TreeNode selectedNode = getNode ( items[ 0 ] );
			if ( selectedNode == node )
			{
				return;
			}
		}

		// Walks up the parents to check that the node belongs to the current root; for node C
		// under B under root R the walk is C, B, R and succeeds. requireRoot throws if there is no
		// root.
		TreeNode root = requireRoot ();
		TreeNode n = node;
		boolean found = false;
		while (n != null )
		{
			if ( n == root )
			{
				found = true;
				break;
			}
			n = n.getParent ();
		}
		// A node outside the tree is logged and the previous selection is left as it was.
		if ( !found )
		{
			log.error ( "Node " + DebugUtils.toDebugString ( node ) + " is not within tree structure (root = " +
				DebugUtils.toDebugString ( root ) +  ")" );
			return;
		}

		// Binds the item for the node, and for its ancestors, if they are not yet mapped.
		TreeItem item = getOrCreateItem ( node );
		tree.setSelection ( item );
		setSelectedNodes ( Collections.singletonList ( node ) );
		fireChanged ();
	}

	/**
	 * Does nothing if root is hidden
	 */
	public final void addToSelection ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}

		if ( isRootHidden ( node ) )
		{
			return;
		}

		TreeItem item = getOrCreateItem ( node );
		TreeItem[] items = tree.getSelection ();
		// Returns without notifying if the node's item is already selected.
		for ( TreeItem selected : items )
		{
			if ( selected == item )
			{
				return;
			}
		}

		tree.select ( item );
		// A new list is built because selectedNodes may be an immutable emptyList or
		// singletonList.
		List nodes = new ArrayList ( selectedNodes.size () + 1 );
		nodes.addAll ( selectedNodes );
		nodes.add ( node );
		setSelectedNodes ( nodes );
		fireChanged ();
	}

	public final boolean isExpanded ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}

		// The hidden root counts as expanded because its children are always shown as top-level
		// items.
		if ( isRootHidden ( node ) )
		{
			return true;
		}

		TreeItem item = findItem ( node );
		// A node with no mapped item is reported as collapsed.
		if ( item == null )
		{
			return false;
		}
		return item.getExpanded ();
	}

	public final void setExpanded ( TreeNode node, boolean value )
	{
		if ( node == null )
		{
			throw new IllegalArgumentException ( "Invalid call with node == null" );
		}

		if ( isRootHidden ( node ) )
		{
			return;
		}

		if ( value )
		{
			// Expanding a leaf is ignored, and in that case its ancestors are not expanded either;
			// collapsing never touches ancestors.
			int factor = node.getChildCount ();
			if ( factor == 0 )
			{
				return;
			}

			final TreeNode parent = node.getParent ();
			// Ancestors are expanded first, top down by recursion, up to and including the root node.
			if ( parent != null )
			{
				setExpanded ( parent, true );
			}
		}

		applyExpanded ( node, value );
	}

	/**
	 * Expanding binds the item if needed, while collapsing only uses an existing mapping, since a
	 * node without an item has nothing to collapse; both return early when the item is already in
	 * the requested state.
	 */
	protected final void applyExpanded ( TreeNode node, boolean value )
	{
		if ( node == null )
		{
			throw new IllegalArgumentException ( "Invalid call with node == null" );
		}

		if ( isRootHidden ( node ) )
		{
			return;
		}

		if ( value )
		{
			TreeItem item = getOrCreateItem ( node );
			if ( item.getExpanded () )
			{
				return;
			}

			item.setExpanded ( true );
		}
		else
		{
			TreeItem item = findItem ( node );
			if ( item == null )
			{
				return;
			}

			if ( !item.getExpanded () )
			{
				return;
			}

			item.setExpanded ( false );
		}
	}

	public final void expandSelected ()
	{
		final List nodes = getSelectedNodes ();

		// Integer.MAX_VALUE makes expandRecursively effectively unbounded in depth.
		int maxDepth = Integer.MAX_VALUE;

		setRedraw ( false );
		try
		{
			for (Object value : nodes)
			{
				TreeNode node = (TreeNode) value;
				// A selected hidden root is expanded through its top-level items, each bound by
				// index first; they get maxDepth - 1 because they sit one level below the root.
				if ( isRootHidden ( node ) )
				{
					final int itemCount = tree.getItemCount ();
					for ( int i = 0; i < itemCount; i++ )
					{
						TreeItem rootChild = tree.getItem ( i );
						ensureItemMapped ( rootChild, i );
						expandRecursively ( rootChild, maxDepth - 1, true );
					}
				}
				else
				{
					TreeItem item = getOrCreateItem ( node );
					expandRecursively ( item, maxDepth, true );
				}
			}
		}
		finally
		{
			setRedraw ( true );
		}

	}

	public final void collapseUnselected ()
	{
		// Gathers the nodes of the visible items in pre-order; collapsed subtrees are not
		// descended into.
		List nodes = new ArrayList ();
		collectNodes ( tree.getItems (), nodes );

		// Holds every node on the path of any selected node, so those nodes stay expanded.
		Set canonicalPaths = new HashSet ();
		for ( Iterator it = getSelectedNodes ().iterator (); it.hasNext (); )
		{
			TreeNode node = (TreeNode) it.next ();
			canonicalPaths.addAll ( node.getPath () );
		}

		for ( Iterator it = nodes.iterator (); it.hasNext (); )
		{
			final TreeNode node = (TreeNode) it.next ();
			if ( canonicalPaths.contains ( node ) )
			{
				it.remove ();
			}
		}

		// Reversing the pre-order handles deeper nodes before their ancestors; with R, A, A1, B
		// and nothing selected the order becomes B, A1, A, R.
		Collections.reverse ( nodes );

		setRedraw ( false );
		try
		{
			for (Object value : nodes)
			{
				TreeNode node = (TreeNode) value;
				setExpanded ( node, false );
			}
		}
		finally
		{
			setRedraw ( true );
		}
	}

	protected final void fireNodeAdded ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		for ( Object pendingObj : pendingNodes )
		{
		}
	}

	final void fireNodeUpdated ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		for ( Object pendingObj : pendingNodes )
		{
		}
	}

	final void markRedraw ( boolean sizeChanged )
	{
		// Sets the flag that later syncSelection calls check.
		redrawPending = true;
	}

	protected final void fireDeferred ()
	{
		// While a batch is open this returns; endBatch calls it again once the depth is back to
		// zero.
		if ( isBatching () )
		{
			return;
		}

		for ( Object deferredObj : deferredActions )
		{
		}
	}

	public final NodeHitInfo getNodeAt ( Point at )
	{
		if (at == null)
		{
			throw new IllegalArgumentException("at is marked non-null but is null");
		}

		// Returns null when no item is at the point or the item is not yet bound to a node.
		TreeItem item = tree.getItem ( at );
		if ( item == null )
		{
			return null;
		}
		TreeNode node = getNode ( item );
		if ( node == null )
		{
			return null;
		}

		return new NodeHitInfo ( node, item.getBounds () );
	}

	private TreeItem findItem ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		// Returns null when the node has no item; a disposed item or one whose data names another
		// node throws, since both directions of the mapping must agree.
		TreeItem item = (TreeItem) nodeToItem.get ( node );
		if ( item != null )
		{
			if ( item.isDisposed () )
			{
				throw new WrappedRuntimeException ( "Item disposed for " + node );
			}

			TreeNode itemData = getNode ( item );
			if ( itemData != node )
			{
				throw new WrappedRuntimeException ( "Invalid node mapping: " + node + " vs. " + itemData );
			}
		}
		return item;
	}

	protected final void insertNode ( TreeNode node, int childIndex )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}

		// The parent must already have an item unless it is the hidden root, in which case the new
		// item becomes a top-level item.
		TreeNode parent = GuiUtils.requireNotNull ( node.getParent () );
		TreeItem parentItem = null;
		if ( !isRootHidden ( parent ) )
		{
			parentItem = findItem ( parent );
			if ( parentItem == null )
			{
				throw new WrappedRuntimeException ();
			}
		}
		// childIndex is used as the widget index, and createItem also builds items for the node's
		// whole subtree.
		createItem ( node, parentItem, childIndex );
	}

	protected final void removeNode ( TreeNode parent, TreeNode child )
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		if (child == null)
		{
			throw new IllegalArgumentException("root is marked non-null but is null");
		}

		// The item looked up, disposed and unmapped is the one for the removed child; parent is
		// only null-checked.
		TreeItem item = findItem ( child );
		if ( item == null )
		{
			return;
		}
		// The item is disposed before unmapNode runs, so the widget no longer holds the child's
		// item when the selection is reloaded.
		item.dispose ();
		unmapNode ( child );
	}

	protected final void refreshNode ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}

		if ( isRootHidden ( node ) )
		{
			return;
		}

		TreeItem item = findItem ( node );
		if ( item == null )
		{
			return;
		}

		if ( item.isDisposed () )
		{
			return;
		}

		// The handler is given the node and item before the repaint is queued, so the redraw
		// reflects any changes it makes.
		notifyItemMapped ( node, item );

		Rectangle itemBounds = item.getBounds ();
		Rectangle clientArea = tree.getClientArea ();
		// Redraw the whole row across the client area:
		itemBounds.x = clientArea.x;
		itemBounds.width = clientArea.width;

		// The false argument limits the redraw to the tree and excludes its child controls.
		tree.redraw ( itemBounds.x, itemBounds.y, itemBounds.width, itemBounds.height, false );
	}

	public static TreeNode getNode ( TreeItem item )
	{
		if (item == null)
		{
			throw new IllegalArgumentException("item is marked non-null but is null");
		}
		// Returns null for an item that has not been bound yet; requireNode below throws instead.
		return (TreeNode) item.getData ();
	}

	protected static TreeNode requireNode ( TreeItem item )
	{
		if (item == null)
		{
			throw new IllegalArgumentException("item is marked non-null but is null");
		}
		return GuiUtils.requireNotNull ( (TreeNode) item.getData () );
	}

	final boolean isRootHidden ( TreeNode node )
	{
		// True only for the current root, compared by identity, while rootVisible is false.
		if ( ( node == getRootData () ) && !rootVisible )
		{
			return true;
		}
		return false;
	}

	public final void setRedraw ( boolean redraw )
	{
		tree.setRedraw ( redraw );
	}

	private TreeItem getOrCreateItem ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}

		TreeItem existing = findItem ( node );
		if ( existing != null )
		{
			return existing;
		}

		// A visible root is always the first top-level item, bound lazily if needed.
		if ( node == requireRoot () )
		{
			// The hidden root has no item, so callers check isRootHidden before calling this.
			if ( !rootVisible )
			{
				throw new WrappedRuntimeException ();
			}

			TreeItem first = tree.getItem ( 0 );
			ensureItemMapped ( first, 0 );
			return first;
		}
		else
		{
			TreeNode parent = GuiUtils.requireNotNull ( node.getParent () );
			TreeItem parentItem;
			TreeItem mappedItem;

			int index;
			if ( isRootHidden ( parent ) )
			{
				// Items are created for every child, so the item count must equal the child count
				// for the model index to address the right item.
				GuiUtils.assertTrue ( tree.getItemCount () == parent.getChildCount () );
				parentItem = null;
				index = parent.indexOfChild ( node );
				mappedItem = tree.getItem ( index );
			}
			else
			{
				// Recursion climbs to the nearest ancestor with an item and binds downward by
				// index. For C at index 2 under B under visible root R, R's item 0 is found, then
				// B's item under it, then B's item 2 is bound to C.
				parentItem = getOrCreateItem ( parent );
				GuiUtils.assertTrue ( parentItem.getItemCount () == parent.getChildCount () );
				index = parent.indexOfChild ( node );
				mappedItem = parentItem.getItem ( index );
			}

			ensureItemMapped ( mappedItem, index );
			return mappedItem;
		}
	}

	/**
	 * - Mirrors SWT selection in Node selection
	 * - Does repaint
	 * - Notifies about tree changes
	 */
	public final void syncSelection ()
	{
		TreeItem[] items = tree.getSelection ();

		List newSelection = new ArrayList ( items.length );
		for ( TreeItem item : items )
		{
			// requireNode throws if a selected item has no node yet.
			TreeNode node = requireNode ( item );
			
			if ( redrawPending )
			{
				notifyItemMapped ( node, item );
			}

			newSelection.add ( node );
		}
		setSelectedNodes ( newSelection );
		
		if ( redrawPending )
		{
			tree.redraw ();
		}
		
		// Suppressed while a batch is open; endBatch notifies once at the end.
		fireChanged ();
	}

	private void setSelectedNodes ( List value )
	{
		if (value == null)
		{
			throw new IllegalArgumentException("value is marked non-null but is null");
		}
		// The list is stored as passed, without copying, so callers hand over a list they will not
		// change later.
		selectedNodes = value;
	}

	private void unmapChildren ( TreeNode node )
	{
		if (node == null)
		{
			throw new IllegalArgumentException("node is marked non-null but is null");
		}
		// Walks the model's children rather than the items, so each child's mapping is removed by
		// node.
		for ( Iterator it = node.getChildren ().iterator (); it.hasNext (); )
		{
			TreeNode child = (TreeNode) it.next ();

			unmapNode ( child );
		}
	}

	void unmapNode ( TreeNode child )
	{
		if (child == null)
		{
			throw new IllegalArgumentException("child is marked non-null but is null");
		}
		TreeItem existing = (TreeItem) nodeToItem.remove ( child );
		if ( existing != null )
		{
			TreeNode childData = getNode ( existing );
			if ( childData != child )
			{
				throw new WrappedRuntimeException ( "Invalid item mapping for " + child + " vs. " + childData );
			}

			logMapState ();
		}

		// If the node was selected, the selection is reloaded from the widget; the assertion
		// requires that its item is no longer selected there, for example because it was disposed
		// first.
		if ( selectedNodes.contains ( child ) )
		{
			syncSelection ();
			GuiUtils.assertTrue ( !selectedNodes.contains ( child ) );
		}

		// Descendants are walked only when the node itself had a mapping.
		if ( existing != null )
		{
			unmapChildren ( child );
		}
	}

	private void logMapState ()
	{
		if ( log.isDebugEnabled () )
		{
			log.debug ( "nodeToItem.size() = " + nodeToItem.size () );
		}
	}

	private void ensureItemMapped ( TreeItem item, int index )
	{
		// Items that already hold a node are left alone; only items with null data are bound.
		if ( getNode ( item ) == null )
		{
			TreeItem parentItem = item.getParentItem ();
			TreeNode newItemData;
			if ( parentItem != null )
			{
				TreeNode parentNode = requireNode ( parentItem );
				
				GuiUtils.assertTrue ( index < parentNode.getChildCount () );
				newItemData = parentNode.getChild ( index );
			}
			else
			{
				// A top-level item is the root when it is visible; otherwise it is the root's
				// child at the same index, so with a hidden root and children X, Y, top-level item
				// 1 is bound to Y.
				if ( rootVisible )
				{
					newItemData = requireRoot ();
				}
				else
				{
					TreeNode root = requireRoot ();
					GuiUtils.assertTrue ( index < root.getChildCount () );
					newItemData = root.getChild ( index );
				}
			}

			mapItem ( newItemData, item );
		}
	}

	private static void logWarning ( String s )
	{
		// The exception is created only to be passed to the logger; it is not thrown.
		Exception e = new WrappedRuntimeException ();
		log.errorException ( s, e );
	}

	private void fireChanged ()
	{
		if ( isBatching () )
		{
			return;
		}

		for ( Iterator it = listeners.iterator (); it.hasNext (); )
		{
			Refreshable listener = (Refreshable) it.next ();

			listener.refresh ();
		}
	}

	private void createChildren ( TreeNode parentNode, TreeItem parentItem )
	{
		if (parentNode == null)
		{
			throw new IllegalArgumentException("parentNode is marked non-null but is null");
		}
		// The loop index is both the model index and the widget index, which keeps the two
		// structures aligned.
		for ( int i = 0; i < parentNode.getChildCount (); i++ )
		{
			final TreeNode childNode = parentNode.getChild ( i );
			createItem ( childNode, parentItem, i );
		}
	}

	private TreeItem createItem ( TreeNode childNode, TreeItem parentItem, int effectiveIndex )
	{
		if (childNode == null)
		{
			throw new IllegalArgumentException("childNode is marked non-null but is null");
		}

		GuiUtils.assertTrue ( effectiveIndex >= 0 );

		final TreeItem childItem;
		if ( parentItem != null )
		{
			childItem = new TreeItem ( parentItem, SWT.NONE, effectiveIndex );
		}
		else
		{
			childItem = new TreeItem ( tree, SWT.NONE, effectiveIndex );
		}

		// Mapping before the children are created means the handler sees the parent before any of
		// its children.
		mapItem ( childNode, childItem );
		createChildren ( childNode, childItem );
		return childItem;
	}

	private void mapItem ( TreeNode newItemData, TreeItem newItem )
	{
		if (newItemData == null)
		{
			throw new IllegalArgumentException("newItemData is marked non-null but is null");
		}
		if (newItem == null)
		{
			throw new IllegalArgumentException("newItem is marked non-null but is null");
		}

		TreeItem oldItem = (TreeItem) nodeToItem.put ( newItemData, newItem );

		// Re-mapping the same pair is allowed, as ensureItemMapped may do; mapping a node to a
		// second item fails.
		GuiUtils.assertTrue ( oldItem == null || oldItem == newItem );
		logMapState ();
		
		Object existingData = newItem.getData ();
		// The dispose listener is attached only once per item
		if ( existingData == null )
		{
			newItem.addListener ( SWT.Dispose, disposeListener );
		}
		else
		{
			// An item that already has data may only be re-bound to the same node.
			GuiUtils.assertTrue ( existingData == newItemData );
		}
		newItem.setData ( newItemData );

		notifyItemMapped ( newItemData, newItem );
	}

	private void notifyItemMapped ( TreeNode newItemData, TreeItem newItem )
	{
		if (newItemData == null)
		{
			throw new IllegalArgumentException("newItemData is marked non-null but is null");
		}
		if (newItem == null)
		{
			throw new IllegalArgumentException("newItem is marked non-null but is null");
		}
		// Throws if no handler has been installed yet.
		nodeHandler.onItemActivated ( newItemData, newItem );
	}

	final void detachRoot ()
	{
		// The old root is read from the tree's data, so this must run before that data is
		// replaced.
		TreeNode oldRoot = getRootData ();
		if ( oldRoot != null )
		{
			oldRoot.removeListener ( modelListener );
		}
	}

	private void expandRecursively ( TreeItem item, int depth, boolean notify )
	{
		if (item == null)
		{
			throw new IllegalArgumentException("item is marked non-null but is null");
		}

		// Leaf items have nothing to expand and end the recursion.
		if ( item.getItemCount () == 0 )
		{
			return;
		}

		if ( !item.getExpanded () )
		{
			item.setExpanded ( true );

			// Only items that were collapsed before this call are reported to fireNodeAdded.
			if ( notify )
			{
				fireNodeAdded ( requireNode ( item ) );
			}
		}
		
		// Depth 0 expands only this item, while depth 1 also expands its children and then stops,
		// because their depth drops to -1.
		depth--;
		if ( depth < 0 )
		{
			return;
		}

		int itemCount = item.getItemCount ();
		for ( int i = 0; i < itemCount; i++ )
		{
			TreeItem childItem = item.getItem ( i );
			// Each child is bound before the recursion, so requireNode succeeds when that child is
			// expanded and reported.
			ensureItemMapped ( childItem, i );
			expandRecursively ( childItem, depth, notify );
		}
	}

	private void collectNodes ( TreeItem[] items, Collection nodes )
	{
		if (items == null)
		{
			throw new IllegalArgumentException("items is marked non-null but is null");
		}
		if (nodes == null)
		{
			throw new IllegalArgumentException("nodes is marked non-null but is null");
		}
		for ( TreeItem item : items )
		{
			nodes.add ( getNode ( item ) );

			if ( item.getExpanded () )
			{
				collectNodes ( item.getItems (), nodes );
			}
		}
	}

	/**
	 * Forwards item measuring to the handler after validating the item's node.
	 */
	void onMeasureItem ( Event event )
	{
		TreeNode root = getRootData ();
		if ( root == null )
		{
			logWarning ( "measure for empty tree" );
			return;
		}

		TreeItem item = (TreeItem) event.item;
		TreeNode node = getNode ( item );
		if ( node == null )
		{
			logWarning ( "invalid/null node ignored" );
			return;
		}

		// A node whose root differs from the current root is not part of this tree's model, so it
		// is ignored.
		if ( root != node.getRoot () )
		{
			logWarning ( "invalid node ignored" );
			return;
		}

		if ( isRootHidden ( node ) )
		{
			logWarning ( "invisible root ignored" );
			return;
		}

		nodeHandler.measureItem ( node, event );
	}

	void onEraseItem ( Event event )
	{
		TreeItem item = (TreeItem) event.item;
		// Only unbound items are filtered here; unlike onMeasureItem, ownership and the hidden
		// root are not checked.
		TreeNode node = getNode ( item );
		if ( node == null )
		{
			logWarning ( "invalid/null node ignored" );
			return;
		}

		nodeHandler.eraseItem ( node, event );
	}

	void onPaintItem ( Event event )
	{
		TreeItem item = (TreeItem) event.item;
		TreeNode node = getNode ( item );
		if ( node == null )
		{
			logWarning ( "invalid/null node ignored" );
			return;
		}

		nodeHandler.paintItem ( node, event );
	}

	boolean isIgnoringEvents ()
	{
		return false;
	}

	/**
	 * Toggles the expansion of the single selected node, if it has children.
	 */
	void toggleSelectedExpansion ()
	{
		// Skipped on Windows, whose tree already toggles items itself, and when the selection is not
		// exactly one node.
		if ( Platform.isWindows () || selectedNodes.size () != 1 )
		{
			return;
		}

		TreeNode node = (TreeNode) selectedNodes.iterator ().next ();
		// Leaves have nothing to toggle.
		if ( node.getChildCount () <= 0 )
		{
			return;
		}

		// Collapsing is reported through fireNodeUpdated and expanding through fireNodeAdded.
		if ( isExpanded ( node ) )
		{
			setExpanded ( node, false );
			fireNodeUpdated ( node );
			return;
		}

		setExpanded ( node, true );
		fireNodeAdded ( node );
	}
}

package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Base class of all tree nodes. Supports detecting changes in the structure
 * of the nodes through {@link TreeNodeListener}s.
 */

public abstract class TreeNode
{
	/**
	 * Collect <i>nodes</i> and all their ancestors into a Set.
	 * 
	 * @param nodes initial nodes to collect
	 * @return Set of all ancestors of <i>nodes</i>, including themselves
	 */
	public static Set collectWithAncestors( final Collection nodes )
	{
		// Ancestors shared by several nodes are added only once, because a set is used.
		if ( nodes == null )
			throw new IllegalArgumentException( "nodes" );
		
		final Set all = new HashSet();
		
		for ( final Iterator i = nodes.iterator(); i.hasNext(); )
		{
			TreeNode node = (TreeNode) i.next();
			
			while ( node != null )
			{
				all.add( node );
				node = node.getParent();
			}
		}
		
		return all;
	}
	
	private TreeNode parent;
	/**
	 * Null while there are no children; the getters treat null as an empty list.
	 */
	private List children;
	
	/**
	 * List of listener handling changes in this tree hierarchy. Only used on
	 * root nodes.
	 */
	
	private List listeners;
	
	/**
	 * Standard constructor, called to create a new, empty node.
	 */
	
	protected TreeNode()
	{
	}
	
	/**
	 * Return a <i>read-only</i> list of the children.
	 */
	
	public final List getChildren()
	{
		if ( children == null )
			return Collections.emptyList();
		else return Collections.unmodifiableList( children );
	}
	
	/**
	 * Return the <i>index</i>-th child.
	 */
	
	public final TreeNode getChild( final int index )
	{
		// An out-of-range index on a node that has children throws the list's own
		// IndexOutOfBoundsException.
		if ( children == null )
			throw new WrappedRuntimeException();
		
		return (TreeNode) children.get( index );
	}
	
	/**
	 * Get the child count.
	 */
	
	public final int getChildCount()
	{
		if ( children == null )
			return 0;
		
		return children.size();
	}
	
	/**
	 * Returns the index of the <i>child</i>, or <code>-1</code> if the
	 * <i>child</i> is not part of this node.
	 */
	
	public final int indexOfChild( final TreeNode child )
	{
		if ( child == null )
			return -1;
		
		if ( children == null )
			return -1;
		
		return children.indexOf( child );
	}
	
	/**
	 * Return the parent of this node tree, or <code>null</code> for the tree
	 * root.
	 */
	
	public final TreeNode getParent()
	{
		return parent;
	}
	
	/**
	 * Return a list of all the ancestors of this node - this node is not
	 * included.
	 */
	
	public final List getPath()
	{
		final List path = new LinkedList();
		TreeNode n = parent;
		
		while ( n != null )
		{
			// Inserting at the front yields root first and the direct parent last.
			path.add( 0, n );
			n = n.parent;
		}
		
		return path;
	}
	
	/**
	 * Returns the depth of this node in the hierarchy - a root node has a
	 * depth of <code>0</code>.
	 */
	
	public final int getDepth()
	{
		TreeNode n = this;
		int depth = 0;
		n = n.parent;
		
		while ( n != null )
		{
			depth++;
			n = n.parent;
		}
		
		return depth;
	}
	
	/**
	 * Add a listener for changes to the tree hierarchy of this node.
	 */
	
	final void addListener( final TreeNodeListener listener )
	{
		if ( listener == null )
			throw new IllegalArgumentException( "listener" );
		
		// Listeners live only on roots; all events are sent through getRoot.
		GuiUtils.assertTrue( parent == null );
		if ( listeners == null )
			listeners = new ArrayList();
		listeners.add( listener );
	}
	
	/**
	 * Remove a listener for changes to the tree hierarchy of this node.
	 */
	
	final void removeListener( final TreeNodeListener listener )
	{
		if ( listener == null )
			throw new IllegalArgumentException( "listener" );
		
		GuiUtils.assertTrue( parent == null );
		
		if ( listeners == null )
			return;
		
		listeners.remove( listener );
		
		if ( listeners.isEmpty() )
			listeners = null;
	}
	
	/**
	 * Insert the <i>child</i> at <i>index</i>.
	 * <p>
	 * If the <i>child</i> already has a parent, it is removed from that first.
	 */
	
	public final void insertChild( final int index, final TreeNode child )
	{
		if ( child == null )
			throw new IllegalArgumentException( "child" );
		
		final TreeNode oldParent = child.parent;
		
		// Detaching first fires onChildRemoved on the old tree before onChildInserted on this one.
		if ( oldParent != null )
			oldParent.removeChild( child );
		
		if ( children == null )
			children = new ArrayList();
		
		// If the index is invalid, add throws after parent has already been set.
		child.parent = this;
		children.add( index, child );
		fireChildInserted( child, index );
	}
	
	/**
	 * Remove the given <i>child</i> from the tree.
	 */
	
	public final boolean removeChild( final TreeNode child )
	{
		if ( children == null || child == null )
			return false;
		
		final boolean removed = children.remove( child );
		
		if ( removed )
		{
			child.parent = null;
			
			// Going back to null keeps a leaf node free of an empty list.
			if ( children.isEmpty() )
				children = null;
			
			// Called after the parent link is cleared, so listeners see the child as already
			// detached.
			remove( this, child );
		}
		
		return removed;
	}
	
	/**
	 * Notify listeners of changes to this node. This does not notify any
	 * children of this node.
	 */
	
	public final void notifyChanged()
	{
		final TreeNode root = getRoot();
		if ( root.listeners != null )
			for ( final Iterator i = root.listeners.iterator(); i.hasNext(); )
			{
				final TreeNodeListener l = (TreeNodeListener) i.next();
				l.onChanged( this );
			}
	}
	
	/**
	 * Return the root of the tree this node is part of.
	 */
	
	public final TreeNode getRoot()
	{
		// Recursive, so the depth of the tree sets the stack depth.
		return parent != null ? parent.getRoot() : this;
	}
	
	private void fireChildInserted( final TreeNode child, final int index )
	{
		if ( child == null )
			throw new IllegalArgumentException( "child" );
		
		final TreeNode root = getRoot();
		if ( root.listeners != null )
			for ( final Iterator i = root.listeners.iterator(); i.hasNext(); )
			{
				final TreeNodeListener l = (TreeNodeListener) i.next();
				l.onChildInserted( child, index );
			}
	}
	
	private void remove( final TreeNode parent, final TreeNode child )
	{
		if ( parent == null )
			throw new IllegalArgumentException( "parent" );
		
		if ( child == null )
			throw new IllegalArgumentException( "child" );
		
		final TreeNode root = getRoot();
		if ( root.listeners != null )
			for ( final Iterator i = root.listeners.iterator(); i.hasNext(); )
			{
				final TreeNodeListener l = (TreeNodeListener) i.next();
				l.onChildRemoved( parent, child );
			}
	}
}

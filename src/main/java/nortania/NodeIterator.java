/*
 * Visits a TreeNode and all its descendants breadth-first: next() takes the head of the pending
 * list and appends that node's children, so each level finishes before the next one starts.
 * Removal is not supported.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NodeIterator implements Iterator
{
	private final List pending;
	
	public NodeIterator( final TreeNode root )
	{
		if ( root == null )
			throw new IllegalArgumentException( "root" );
		
		pending = new ArrayList();
		pending.add( root );
	}
	
	public final boolean hasNext()
	{
		if ( pending.size() > 0 )
			return true;
		else return false;
	}
	
	public final void remove()
	{
		throw new UnsupportedOperationException();
	}
	
	public final Object next()
	{
		final TreeNode next = (TreeNode) pending.remove( 0 );
		pending.addAll( next.getChildren() );
		return next;
	}
}

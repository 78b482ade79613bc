/*
 * Holds an ancestor list plus a selected TreeNode as one indexed list, with the selected node at
 * the last index. It renders as the nodes' debug strings joined by '/'.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NodePath
{

	private final List nodes;

	NodePath( final List ancestors, final TreeNode selected )
	{
		if ( ancestors == null )
		{
			throw new IllegalArgumentException( "ancestors" );
		}

		if ( selected == null )
		{
			throw new IllegalArgumentException( "selected" );
		}

		// Sized for the ancestors plus the selected node; an empty ancestor list gives a path of
		// size one.
		this.nodes = new ArrayList( ancestors.size() + 1 );
		nodes.addAll( ancestors );
		this.nodes.add( selected );
	}


	public final String toString()
	{
		final StringBuilder path = new StringBuilder();

		for ( final Iterator i = nodes.iterator(); i.hasNext(); )
		{
			final TreeNode node = (TreeNode) i.next();

			if ( path.length() > 0 )
			{
				path.append( '/' );
			}

			path.append( DebugUtils.toDebugString( node ) );
		}

		return path.toString();
	}


	public final int size()
	{
		return this.nodes.size();
	}


	public final TreeNode getNode( final int index )
	{
		return (TreeNode) this.nodes.get( index );
	}
}

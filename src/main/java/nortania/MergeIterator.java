/*
 * Merges an iterator of TreeNodes with an iterator of model items the way a sorted merge does,
 * pairing elements that compareValue ranks equal. After each advance() that returns true, the
 * getters hold either a pair or one side with the other null. The side that was not reported stays
 * pending for the next call.
 */
package nortania;

import java.util.Iterator;

final class MergeIterator
{
	private final Iterator leftIterator;
	private final Iterator rightIterator;
	private final ValueAdapter comparator;
	private TreeNode leftNode;
	private Object rightItem;
	/**
	 * A null pending value means a new element is fetched, so a null element from either iterator
	 * reads as that side being exhausted.
	 */
	private TreeNode pendingLeft;
	private Object pendingRight;

	public MergeIterator( final Iterator left, final Iterator right, final ValueAdapter comparator )
	{
		if ( left == null )
			throw new IllegalArgumentException( "left" );

		if ( right == null )
			throw new IllegalArgumentException( "right" );

		if ( comparator == null )
			throw new IllegalArgumentException( "comparator" );

		this.leftIterator = left;
		this.rightIterator = right;
		this.comparator = comparator;
	}

	public final TreeNode getLeftNode()
	{
		return this.leftNode;
	}

	public final Object getRightItem()
	{
		return this.rightItem;
	}

	public final boolean advance()
	{
		if ( this.pendingLeft == null )
		{
			this.pendingLeft = this.leftIterator.hasNext() ? (TreeNode) this.leftIterator.next() : null;
		}
		this.leftNode = this.pendingLeft;

		if ( this.pendingRight == null )
		{
			this.pendingRight = this.rightIterator.hasNext() ? this.rightIterator.next() : null;
		}
		this.rightItem = this.pendingRight;

		if ( this.leftNode == null && this.rightItem == null )
		{
			return false;
		}
		else if ( this.leftNode != null && this.rightItem != null )
		{
			final int comp = this.comparator.compareValue( this.leftNode, this.rightItem );
			// Example: left [a, c] and right [a, b] yield a with a, then b alone with c pending,
			// then c alone, then false.
			if ( comp == 0 )
			{
				this.pendingLeft = null;
				this.pendingRight = null;
			}
			else if ( comp < 0 )
			{
				this.rightItem = null;
				this.pendingLeft = null;
			}
			else
			{
				this.leftNode = null;
				this.pendingRight = null;
			}
		}
		else
		{
			this.pendingLeft = null;
			this.pendingRight = null;
		}

		return true;
	}
}

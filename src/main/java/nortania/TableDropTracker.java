package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Drop support for a table: each drag-over position is turned into an insert index or a hovered
 * item, and the mover decides whether a move or drop is allowed there.
 */
public final class TableDropTracker extends AbstractDropHandler
{
	/**
	 * Adds drop support to <i>x</i> which asks <i>mover</i> whether a drop
	 * position is valid and lets it perform the move or drop.
	 */
	public static void install( final TableController x, final ListMover mover )
	{
		if ( x == null )
			throw new IllegalArgumentException( "x" );
		
		if ( mover == null )
			throw new IllegalArgumentException( "mover" );
		
		// The instance is not kept here; the superclass constructor is expected to attach it to
		// the table.
		new TableDropTracker( x, mover );
	}
	
	private final ListMover      mover;
	/**
	 * Both are -1 when unset; performDrop uses whichever one computeDropIndex last left
	 * non-negative.
	 */
	private       int            lastDropIndex, lastHoverIndex;
	
	private TableDropTracker( final TableController x, final ListMover mover )
	{
		super( x );
		GuiUtils.assertTrue( !x.isSortable() );
		this.mover = mover;
	}
	
	protected final int computeDropIndex( final List indices, final Point p, final TableController x )
	{
		if ( indices == null )
			throw new IllegalArgumentException( "indices" );
		
		if ( p == null )
			throw new IllegalArgumentException( "p" );
		
		if ( x == null )
			throw new IllegalArgumentException( "x" );
		
		final Table c = (Table) x.getTable();
		final int index;
		final TableItem item = c.getItem( p );
		
		if ( item != null )
		{
			final int itemIndex = c.indexOf( item );
			GuiUtils.assertTrue( itemIndex >= 0 );
			final Rectangle rect = item.getBounds();
			// Negative values mean "after the item": in the lower half of row 3 this gives -4, so
			// even row 0 can be told apart from "before row 0".
			index = p.y > rect.y + rect.height / 2 ? -1 - itemIndex : itemIndex;
		}
		else
		{
			final int count = c.getItemCount();
			if ( count == 0 ) index = 0;
			else
			{
				final int lastIndex = count - 1;
				final TableItem lastItem = c.getItem( lastIndex );
				final Rectangle rect = lastItem.getBounds();
				// Above the bottom edge of the last item drops before the first item, below it after the last one
				index = p.y < rect.y + rect.height ? 0 : -1 - lastIndex;
			}
		}
		
		// Does the mover allow moving to that index?
		lastDropIndex = index >= 0 ? index : -index;
		GuiUtils.assertTrue( lastDropIndex >= 0 );
		
		if ( mover.canMove( indices, lastDropIndex ) )
		{
			// The sign of index picks the feedback, so a valid move always gets a non-zero
			// feedback.
			if ( index >= 0 ) return DND.FEEDBACK_INSERT_BEFORE;
			else return DND.FEEDBACK_INSERT_AFTER;
		}
		
		lastDropIndex = -1;
		
		// Otherwise pass the hovered item to the mover
		final TableItem hovering = c.getItem( p );
		
		if ( hovering != null )
		{
			lastHoverIndex = c.indexOf( hovering );
			if ( mover.canDrop( indices, lastHoverIndex, p.x ) )
				return DND.FEEDBACK_SELECT;
		}
		
		// Reset when neither a move nor a drop onto an item is allowed.
		lastHoverIndex = -1;
		return DND.FEEDBACK_NONE;
	}
	
	protected final void performDrop( final List indices, final int operation, final TableController x )
	{
		if ( indices == null )
		{
			throw new IllegalArgumentException( "indices" );
		}
		
		if ( x == null )
		{
			throw new IllegalArgumentException( "x" );
		}
		
		if ( lastDropIndex >= 0 )
		{
			// A later drop checks the stored index against the current count, because items may
			// have changed since the drag-over.
			if ( lastDropIndex > x.getRowCount() )
				return;
			
			// Perform the move by calling the mover
			mover.moveItems( indices, lastDropIndex );
		}
		else if ( lastHoverIndex >= 0 )
		{
			if ( lastHoverIndex >= x.getRowCount() )
				return;
			
			// Perform the drop onto an item
			mover.dropItems( indices, lastHoverIndex, operation );
		}
	}
}

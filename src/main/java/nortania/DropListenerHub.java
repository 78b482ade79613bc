/*
 * Lets several drop listeners share one SWT DropTarget on a Table. The first register call for a
 * table creates a move-only DropTarget with a hover effect and stores a hub in the table's data.
 * Later calls reuse that hub. Each call appends its listener and adds its transfer type to the
 * target only when the type is not already there. The hub's forwarder passes events to the
 * listeners in the order they were registered.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Table;

public final class DropListenerHub
{
	public static void register( final Table table, final Transfer transfer, final DropTargetListener listener )
	{
		if ( table == null )
		{
			throw new IllegalArgumentException( "table" );
		}
		
		if ( transfer == null )
		{
			throw new IllegalArgumentException( "transfer" );
		}
		
		if ( listener == null )
		{
			throw new IllegalArgumentException( "listener" );
		}
		
		// The data key ties at most one hub to a table, so repeat registrations never create a
		// second DropTarget.
		DropListenerHub hub = (DropListenerHub) table.getData( "drop.multiListner" );
		
		if ( hub != null )
		{
			final List list = new ArrayList( Arrays.asList( hub.dropTarget.getTransfer() ) );
			
			if ( !list.contains( transfer ) )
			{
				list.add( transfer );
				// A transfer type already present is not added twice, but the listener is still
				// appended below.
				hub.dropTarget.setTransfer( (Transfer[]) list.toArray( new Transfer[ list.size() ] ) );
			}
		}
		else
		{
			final DropTarget dropTarget = new DropTarget( table, DND.DROP_MOVE );
			dropTarget.setDropTargetEffect( new TableDropHoverEffect( table ) );
			dropTarget.setTransfer( new Transfer[] { transfer } );
			hub = new DropListenerHub( dropTarget );
			table.setData( "drop.multiListner", hub );
		}
		
		hub.listeners.add( listener );
	}
	
	private final DropTarget        dropTarget;
	final         List              listeners  = new ArrayList();
	
	private DropListenerHub( final DropTarget dropTarget )
	{
		this.dropTarget = dropTarget;
		dropTarget.addDropListener( new DropEventForwarder( this ) );
	}
}

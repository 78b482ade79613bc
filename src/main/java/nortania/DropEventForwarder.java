package nortania;

import java.util.Iterator;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

/**
 * Passes drop-target events on to the hub's listeners in registration order, stopping at the first
 * listener that sets a non-zero detail.
 */
final class DropEventForwarder implements DropTargetListener
{
	private DropListenerHub hub;

	DropEventForwarder( final DropListenerHub hub )
	{
		this.hub = hub;
	}

	/**
	 * Notifies the registered listeners of the event in order the listeners were registered up until one of them decides to accept.
	 */
	public final void dragEnter( final DropTargetEvent e )
	{
		// Reset first so that only a listener that accepts leaves a non-zero value and stops the
		// loop.
		e.detail = DND.FEEDBACK_NONE;

		for ( final Iterator iter = hub.listeners.iterator(); iter.hasNext(); )
		{
			final DropTargetListener listener = (DropTargetListener) iter.next();
			listener.dragEnter( e );
			if ( e.detail != DND.FEEDBACK_NONE ) break;
		}
	}

	public final void dragLeave( final DropTargetEvent e )
	{
	}

	public final void dragOperationChanged( final DropTargetEvent e )
	{
	}

	/**
	 * Notifies the registered listeners of the event in order the listeners were registered up until one of them decides to accept.
	 */
	public final void dragOver( final DropTargetEvent e )
	{
		e.detail = DND.FEEDBACK_NONE;

		for ( final Iterator iter = hub.listeners.iterator(); iter.hasNext(); )
		{
			final DropTargetListener listener = (DropTargetListener) iter.next();
			listener.dragOver( e );
			if ( e.detail != DND.FEEDBACK_NONE ) break;
		}
	}

	/**
	 * Notifies the registered listeners of the event in order the listeners were registered up until one of them decides to perform the drop operation.
	 */
	public final void drop( final DropTargetEvent e )
	{
		// Unlike the drag events, detail is not reset here, so the value left by the last dragOver
		// counts when the loop starts.
		for ( final Iterator iter = hub.listeners.iterator(); iter.hasNext(); )
		{
			final DropTargetListener listener = (DropTargetListener) iter.next();
			listener.drop( e );
			if ( e.detail != DND.FEEDBACK_NONE ) break;
		}
	}

	public final void dropAccept( final DropTargetEvent e )
	{
	}
}

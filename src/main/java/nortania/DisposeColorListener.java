/*
 * Disposes the given Color when the event arrives; HintedTextRow registers it for its composite's
 * Dispose event.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DisposeColorListener implements Listener {
	private Color color;

	DisposeColorListener(final HintedTextRow owner, final Color color) {
		this.color = color;
	}

	@Override
	public final void handleEvent(final Event event) {
		color.dispose();
	}
}

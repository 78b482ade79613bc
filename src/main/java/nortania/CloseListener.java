/*
 * SWT listener that, when fired, disposes a DiffView's palette, the given SyntaxColors and its
 * font if set, detaches the view from its DiffHost and cancels its highlighter.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseListener implements Listener {
	private SyntaxColors listener;
	private DiffHost window;
	private DiffView owner;

	CloseListener(DiffView owner, SyntaxColors listener, DiffHost window) {
		this.owner = owner;
		this.listener = listener;
		this.window = window;
	}

	@Override
	public final void handleEvent(Event event) {
		this.owner.palette.dispose();
		this.listener.dispose();
		this.window.detach(this.owner);
		if (this.owner.font != null) {
			this.owner.font.dispose();
		}

		this.owner.highlighter.cancel();
	}
}

/*
 * Dispose handler for the shortcut text field. It asks the field's focus listener to take the
 * traversal filter off the display if it is still installed.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DisposeFilterListener implements Listener {
	private ShortcutFocusListener filter;

	DisposeFilterListener(ShortcutField shortcutField, ShortcutFocusListener focusListener) {
		this.filter = focusListener;
	}

	@Override
	public final void handleEvent(Event event) {
		ShortcutFocusListener filter;
		(filter = this.filter).removeFilter();
	}
}

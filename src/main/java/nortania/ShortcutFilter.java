package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Display-wide traverse filter that keeps navigation keys out of the dialog while the shortcut
 * field is focused.
 */
final class ShortcutFilter implements Listener {
	private ShortcutField owner;

	ShortcutFilter(ShortcutField shortcutField) {
		this.owner = shortcutField;
	}

	@Override
	public final void handleEvent(Event event) {
		// Cancel these traversals so the keys reach the field
		switch(event.detail) {
		case SWT.TRAVERSE_NONE:
		case SWT.TRAVERSE_RETURN:
		case SWT.TRAVERSE_ESCAPE:
		case SWT.TRAVERSE_PAGE_NEXT:
		case SWT.TRAVERSE_PAGE_PREVIOUS:
		case SWT.TRAVERSE_MNEMONIC:
			event.type = SWT.None;
			event.doit = false;
			return;
		case SWT.TRAVERSE_TAB_NEXT:
		case SWT.TRAVERSE_TAB_PREVIOUS:
			// Tab with only Shift still moves focus; any other modifier makes it part of a
			// shortcut.
			if ((event.stateMask & (SWT.MODIFIER_MASK ^ SWT.SHIFT)) != 0) {
				event.type = SWT.None;
				event.doit = false;
				return;
			}
		default:
			// A traversal that leaves the field clears an incomplete (modifiers only) shortcut.
			if (this.owner.shortcut == null || this.owner.shortcut.isComplete()) {
				break;
			}

			this.owner.setShortcut(null);
		}

	}
}

/*
 * Installs the shortcut field's traversal filter on the display while the field has focus and
 * removes it when focus is lost. It tracks whether the filter is installed so that removeFilter
 * can safely be called on dispose.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Display;

final class ShortcutFocusListener implements FocusListener {
	private ShortcutFilter filter;
	private final Display display;
	private boolean filterInstalled;
	private ShortcutField owner;

	public ShortcutFocusListener(ShortcutField shortcutField, Display display) {
		this.owner = shortcutField;
		this.filter = new ShortcutFilter(this.owner);
		this.display = display;
	}

	public final void focusGained(FocusEvent event) {
		this.display.addFilter(SWT.Traverse, this.filter);
		this.filterInstalled = true;
	}

	public final void focusLost(FocusEvent event) {
		this.display.removeFilter(SWT.Traverse, this.filter);
		this.filterInstalled = false;
	}

	public final void removeFilter() {
		// Removal is skipped when focus was already lost and the filter is gone.
		if (this.filterInstalled) {
			this.display.removeFilter(SWT.Traverse, this.filter);
		}

	}
}

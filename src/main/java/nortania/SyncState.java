/*
 * Selection state that holds the key stroke currently in a shortcut field. The constructor
 * registers a StateListener so the field's edits update it, and then calls load(true).
 */
package nortania;

import com.miratra.sync.gui.KeyStroke;

final class SyncState extends SelectionState {
	KeyStroke state;

	public SyncState(final TableController controller, final ShortcutField shortcutField) {
		super(controller);
		shortcutField.addListener(new StateListener(this, shortcutField));
		this.load(true);
	}

	public final KeyStroke getState() {
		return this.state;
	}
}

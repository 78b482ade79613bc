package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

import com.miratra.sync.gui.KeyStroke;

/**
 * Records the key combination and consumes the key events so they don't edit the field's text.
 */
final class ShortcutKeyListener implements KeyListener {
	private ShortcutField owner;

	ShortcutKeyListener(ShortcutField shortcutField) {
		this.owner = shortcutField;
	}

	public final void keyPressed(KeyEvent event) {
		int key;
		KeyStroke shortcut;
		int keyCode;
		// Caps Lock, Num Lock and Scroll Lock alone don't make a shortcut
		if ((keyCode = (shortcut = ShortcutField.toShortcut(key = normalizeKey(event.stateMask, event.keyCode))).getKeyCode()) != SWT.NUM_LOCK && keyCode != SWT.CAPS_LOCK && keyCode != SWT.SCROLL_LOCK) {
			this.owner.setShortcut(shortcut);
		}

		event.doit = false;
	}

	public final void keyReleased(KeyEvent event) {
		// A null or complete shortcut is left as it is when a key is released.
		if (this.owner.shortcut != null && !this.owner.shortcut.isComplete()) {
			int stateMask = event.stateMask;
			if ((event.keyCode & SWT.MODIFIER_MASK) != 0) {
				// On release the released modifier is removed from the state mask, so the shortcut
				// shows only the modifiers still held.
				stateMask -= event.keyCode;
			}

			int key = normalizeKey(stateMask, 0);
			this.owner.setShortcut(ShortcutField.toShortcut(key));
		}

		event.doit = false;
	}

	private static int normalizeKey(int modifierMask, int keyCode) {
		modifierMask &= SWT.MODIFIER_MASK;
		char c;
		// Letters are upper-cased so that Ctrl+a and Ctrl+A give the same shortcut.
		if ((c = (char)keyCode) == keyCode && Character.isLetter(c)) {
			keyCode = Character.toUpperCase(c);
		}

		return modifierMask + keyCode;
	}
}

/*
 * A labeled text field that captures a key combination instead of text. ShortcutKeyListener turns
 * key events into KeyStroke values through toShortcut and setShortcut. setShortcut shows the
 * stroke's text and fires a change only when the value differs. While the field has focus,
 * ShortcutFocusListener installs a display-wide traversal filter so keys such as Tab or Escape
 * reach the field. Dispose listeners remove that filter and free the macOS font.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.KeyStroke;

public final class ShortcutField extends LabeledControl {
	private Text textField;
	/**
	 * Package-visible so the key listener and the traversal filter can read the current stroke
	 * directly; null means no shortcut.
	 */
	KeyStroke shortcut;

	public ShortcutField(String labelText, Composite parent) {
		super(labelText, parent);
		if (parent == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		this.textField = ClientAreaWrapper.createSingleLineText(parent);
		if (Platform.isMacOs()) {
			Font font;
			this.textField.setFont(font = new Font(this.textField.getDisplay(), "Lucida Grande", 13, 0));
			this.textField.addListener(SWT.Dispose, new FontDisposer(this, font));
		}

		this.textField.addKeyListener(new ShortcutKeyListener(this));
		ShortcutFocusListener focusListener;
		this.textField.addFocusListener(focusListener = new ShortcutFocusListener(this, this.textField.getDisplay()));
		this.textField.addListener(SWT.Dispose, new DisposeFilterListener(this, focusListener));
		// The shortcut starts null, so this call returns at the equality check and leaves the text
		// as created.
		this.setShortcut(null);
	}

	@Override
	public final Control getMainControl() {
		Text control;
		if ((control = this.textField) == null) throw new IllegalStateException("@NotNull method must not return null");
		return control;
	}

	@Override
	public final boolean hasChanges() {
		return true;
	}

	public final KeyStroke getShortcut() {
		return this.shortcut;
	}

	public final void setShortcut(KeyStroke shortcut) {
		if (CompareUtils.nullSafeEquals(this.shortcut, shortcut)) {
			return;
		}

		this.shortcut = shortcut;
		if (shortcut != null) {
			String text = shortcut.getText();
			this.textField.setText(text);
			// The caret goes to the end of the shown text.
			this.textField.setSelection(text.length());
		} else {
			this.textField.setText("");
		}

		this.fireChanged();
	}

	// Splits a combined value into its modifier mask and the remaining key code.
	static KeyStroke toShortcut(int eventModifiers) {
		int key = eventModifiers;
		int modifiers = eventModifiers & SWT.MODIFIER_MASK;
		int keyOnly;
		// For example, Ctrl alone makes the modifiers equal the whole value, so the key code is 0.
		// Ctrl plus 'A' gives the modifiers Ctrl and the key code 'A'.
		if (key == modifiers) {
			keyOnly = 0;
		} else {
			keyOnly = key - modifiers;
		}

		return KeyStroke.of(modifiers, keyOnly);
	}
}

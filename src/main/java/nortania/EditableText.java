/*
 * Single-line text field whose SWT Text widget masks its input with SWT.PASSWORD and draws a
 * border; the AbstractTextField parent handles binding and value tracking.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditableText extends AbstractTextField {
	private final Text text3;

	public EditableText(
		@Nullable String text,
		@NotNull Composite parent
	) {
		super(text, parent);
		// The widget must exist before bind and initialize, which the constructor calls right
		// after creating it.
		text3 = new Text(parent, SWT.PASSWORD | SWT.BORDER);
		bind(this, text3);
		TextWidgets.installDefaults(text3);
		initialize();
	}

	@NotNull
	public final Control getMainControl() {
		Text text3 = this.text3;
		return text3;
	}

	@NotNull
	public final Text getTextWidget() {
		Text text3 = this.text3;
		return text3;
	}

	protected final String readText() {
		return text3.getText();
	}

	/**
	 * Blank only when no value is held and StringUtils.isAllSpaces reports the widget text as made
	 * of ' ' characters.
	 */
	public final boolean isBlank() {
		if (this.getValueOrNull() != null) {
			return false;
		} else {
			return StringUtils.isAllSpaces(text3.getText(), ' ');
		}
	}
}

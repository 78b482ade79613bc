package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;

/**
 * Represents a widget that presents a widget with a label and a text control.
 */
public class TextInput extends LabeledControl {
	private final Text text2;

	/**
	 * Creates the widget.
	 *
	 * @param text   label text to show in client area of the specified parent.
	 * @param parent parent control.
	 * @return the created widget.
	 */
	public static TextInput create(String text, @NotNull Composite parent) {
		return new TextInput(text, parent);
	}

	/**
	 * Creates the widget and measures its text control with a sample text.
	 *
	 * @param text   label text to show in client area of the specified parent.
	 * @param parent parent control.
	 * @return the created widget.
	 */
	public static TextInput createMeasured(String text, @NotNull Composite parent) {
		TextInput widget = new TextInput(text, parent);
		String oldText = widget.text2.getText();
		// Sizes the field with sample text padded by 'M' characters, then restores the original
		// text.
		widget.text2.setText(StringUtils.padRightBuffer(new StringBuffer(), 1, 'M').toString());
		ControlMetrics.applyTextWidth(widget.text2);
		widget.text2.setText(oldText);
		return widget;
	}

	/**
	 * Creates, measures and fills the widget.
	 *
	 * @param text   label text to show in client area of the specified parent.
	 * @param value  the initial value to assign.
	 * @param parent parent control.
	 * @return the created widget.
	 */
	public static LabeledControl createWithValue(
		String text,
		String value,
		@NotNull Composite parent
	) {
		TextInput widget = createMeasured(text, parent);
		widget.setText(value);
		return widget;
	}

	/**
	 * Constructs the widget.
	 *
	 * @param text   label text to show in client area of the specified parent.
	 * @param parent parent control.
	 */
	protected TextInput(String text, @NotNull Composite parent) {
		super(text, parent);
		// 2056 is the style for the text control; it goes into the same parent as the label.
		text2 = ClientAreaWrapper.createText(parent, 2056);
		bind(this, text2);
		if (Platform.isMacOs()) {
			// On macOS the text takes the parent's background colour.
			text2.setBackground(parent.getBackground());
		}

	}

	/**
	 * @return the primary text control.
	 */
	@NotNull
	public final Text getTextControl() {
		Text text2 = this.text2;
		return text2;
	}

	public final boolean hasChanges() {
		// Always reports changes, whatever the text holds.
		return true;
	}

	/**
	 * Assigns the specified text as a widget value.
	 *
	 * @param value value to assign.
	 */
	public final void setText(String value) {
		if (value == null) {
			// A null value is stored as an empty string.
			value = "";
		}

		TextWidgets.setText(value, text2);
	}

	public final Control getMainControl() {
		return this.getTextControl();
	}
}

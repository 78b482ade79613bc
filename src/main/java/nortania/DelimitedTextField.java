/*
 * The base for labeled text inputs whose raw text is normalized by StringUtils.trimConditional,
 * using a separator and the trim and ignore-empty flags, before it is handed out. Subclasses
 * supply readText, setValue, the focus control and attachListeners. initialize calls
 * attachListeners at most once. getValue and getValueOrNull differ only in how they report missing
 * text: an empty string versus null.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DelimitedTextField extends LabeledControl {
	private String separator;
	private boolean trimItems;
	private boolean ignoreEmpty = true;

	public abstract Control getFocusControl();

	public abstract void setValue(String newValue);

	protected abstract String readText();

	protected abstract void attachListeners();

	protected DelimitedTextField(String labelText, Composite contextControl) {
		super(labelText, contextControl);
		this.trimItems = true;
		if (contextControl == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}

	public final String getValueOrNull() {
		String value;
		if ((value = this.parseValue()) == null) {
			return null;
		} else {
			// An empty normalized result is reported as null, the same as when readText returns
			// null.
			return value.length() == 0?null:value;
		}
	}

	public final String getValue() {
		String value;
		if ((value = this.parseValue()) == null) {
			value = "";
		}

		if (value == null) throw new IllegalStateException("@NotNull method must not return null");
		return value;
	}

	public final void setSeparator(String separator) {
		// An empty separator is stored as null.
		this.separator = StringUtils.emptyToNull(separator);
	}

	private boolean initialized;

	public final boolean isInitialized() {
		return this.initialized;
	}

	public final void initialize() {
		// Repeat calls return early, so listeners are never attached twice.
		if (this.initialized) {
			return;
		}

		this.initialized = true;
		this.attachListeners();
	}

	private String parseValue() {
		String text;
		if ((text = this.readText()) == null) {
			return null;
		} else {
			return StringUtils.trimConditional(text, this.separator, this.trimItems, this.ignoreEmpty);
		}
	}
}

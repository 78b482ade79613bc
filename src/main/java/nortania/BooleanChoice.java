/*
 * A two-option radio group that stores Boolean values, so callers read and write it as a single
 * boolean. The trueFirst flag fixes which option holds true, and setChecked and isChecked convert
 * to and from the group's stored value.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

public final class BooleanChoice extends RadioGroup {
	public static BooleanChoice create(String labelText, String firstText, String secondText, boolean trueFirst, Composite contextControl) {
		if (contextControl == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		// The trueFirst argument decides whether the first option stands for true.
		return new BooleanChoice(labelText, firstText, secondText, false, (ItemList)null, trueFirst, contextControl);
	}

	private BooleanChoice(String labelText, String firstText, String secondText, boolean layoutVertically, ItemList model, boolean trueFirst, Composite contextControl) {
		super(labelText, false, HashingEquivalence.EQUALS, null, contextControl);
		if (contextControl == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		// With trueFirst false, the first option holds Boolean.FALSE and the second Boolean.TRUE,
		// so isChecked returns true when the second option is selected.
		this.addOption(firstText, Boolean.valueOf(trueFirst));
		this.addOption(secondText, Boolean.valueOf(!trueFirst));
	}

	public final void setChecked(boolean checked) {
		this.setValue(Boolean.valueOf(checked));
	}

	public final boolean isChecked() {
		return ((Boolean)this.getValue()).booleanValue();
	}
}

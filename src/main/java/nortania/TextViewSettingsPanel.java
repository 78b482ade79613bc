/*
 * Edits TextViewSettings through a tab-size slider, a whitespace radio group and a line-number
 * checkbox. createControl must run first, because it creates the three editors that load, save and
 * applySettings use. load copies settings into the editors, and save copies them back.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class TextViewSettingsPanel
{
	public final void load(@NotNull final TextViewSettings settings)
	{
		if (null == settings)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		this.tabSizeField.setValue(settings.getTabSize());
		// getWhitespaces yields only 0, 1 or 2, which are exactly the option values added in
		// createControl.
		this.whitespaceCombo.setValue(Integer.valueOf(settings.getWhitespaces()));
		this.lineNumbersCheckBox.setChecked(settings.isShowLineNumbers());
	}

	public final void save(@NotNull final TextViewSettings settings)
	{
		if (null == settings)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// The slider value passes through setTabSize's clamp before it is stored.
		settings.setTabSize(this.tabSizeField.getValue());
		// The group's value is unboxed as an Integer, so every option must carry one.
		settings.setWhitespaces(((Integer) this.whitespaceCombo.getValue()).intValue());
		settings.setShowLineNumbers(this.lineNumbersCheckBox.isChecked());
	}

	@NotNull
	public final Control createControl(final Composite parent)
	{
		final Composite composite = ClientAreaWrapper.wrap(parent);

		this.tabSizeField = new SliderRow("Tab Size", composite);
		this.whitespaceCombo = RadioGroup.createPlain("Show whitespaces", HashingEquivalence.EQUALS, composite);

		this.whitespaceCombo.addOption("None", new Integer(0));
		this.whitespaceCombo.addOption("All", new Integer(1));
		this.whitespaceCombo.addOption("Trailing and changed", new Integer(2));

		this.lineNumbersCheckBox = new CheckBoxEditor("Show line numbers", composite);

		{
			final GridBuilder gridBuilder = GridBuilder.forComposite(composite);

			// A label column, a tiny gap and two shrinking columns; content rows 0, 2 and 4 are
			// separated by small gap rows.
			gridBuilder.addColumn();
			gridBuilder.addTinyGapColumn();
			gridBuilder.addShrinkColumn();
			gridBuilder.addShrinkColumn();

			gridBuilder.addRow();

			gridBuilder.addSmallGapRow();
			gridBuilder.addRow();

			gridBuilder.addSmallGapRow();
			gridBuilder.addRow();

			gridBuilder.placePair(this.tabSizeField, 0, 0);
			gridBuilder.placePair(this.whitespaceCombo, 2, 0);

			// The checkbox takes the third content row, below the other two editors.
			gridBuilder.placeWrapper(this.lineNumbersCheckBox, 4, 0, 1, 4);
		}

		if (null == composite)
			throw new IllegalStateException("@NotNull method must not return null");

		return composite;
	}

	public final void applySettings(@NotNull final MnemonicAssigner assigner)
	{
		if (null == assigner)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Must run after createControl; it applies the dialog's assigner to each editor in turn.
		this.tabSizeField.applyLayout(assigner);
		this.whitespaceCombo.applyLayout(assigner);
		this.lineNumbersCheckBox.applyLayout(assigner);
	}

	private SliderRow tabSizeField;
	private RadioGroup whitespaceCombo;
	private CheckBoxEditor lineNumbersCheckBox;
}

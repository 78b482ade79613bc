/*
 * Builds the compare-mode section of the settings: two radio options for content versus quick
 * compare, a "skip files older than" check box and a day-count field. createControl creates every
 * editor, so it must run before loadSettings, saveSettings or bindTo. The panel registers itself
 * as listener on both radio options and the check box, and each change re-runs updateEnabledState.
 * Values move between the editors and a CompareOptions object through loadSettings and
 * saveSettings.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.RadioButtonGroup;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CompareOptionsPanel implements EditorListener {
	private CheckBoxField contentCompareOption;
	private CheckBoxField quickCompareOption;
	private CheckBoxEditor skipOlderCheck;
	/**
	 * Integer view over daysSpinnerModel; createControl bounds it to 1 through 365 days.
	 */
	private BoundedIntegerField daysSpinner;
	private LimitedTextField daysSpinnerModel;
	private Control daysLabel;

	public CompareOptionsPanel() {
		super();
	}

	@Override
	public final void onChanged(final EditorBase sender) {
		if (sender == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		updateEnabledState();
	}

	public final void loadSettings(final CompareOptions options) {
		//
		// Load.
		//
		skipOlderCheck.setChecked(options.isUseFileAgeThreshold());
		// The age values are loaded before a radio option is selected.
		daysSpinner.setValue(options.getFileAgeThreshold());

		//
		// Update.
		//
		if (options.isQuickCompare()) {
			quickCompareOption.selectButton();
		} else {
			contentCompareOption.selectButton();
		}
	}

	public final void saveSettings(final CompareOptions options) throws SyncException {
		options.setQuickCompare(quickCompareOption.isSelected());
		options.setUseFileAgeThreshold(skipOlderCheck.isChecked());
		options.setFileAgeThreshold(daysSpinner.getValue());
	}

	public final Control createControl(final Composite parent) {
		final Composite client = ClientAreaWrapper.wrap(parent);

		//
		// Create.
		//
		final RadioButtonGroup modeGroup = new RadioButtonGroup();
		contentCompareOption = new CheckBoxField("Compare file contents", modeGroup, client);
		quickCompareOption = new CheckBoxField("Quick compare (by size and time only)", modeGroup, client);

		skipOlderCheck = new CheckBoxEditor("Skip files older than", client);

		daysSpinnerModel = LimitedTextField.createMultiLine(null, client);
		// The day count is limited to 1 through 365.
		daysSpinner = new BoundedIntegerField(daysSpinnerModel, 1, 365);
		daysLabel = ClientAreaWrapper.createTextLabel("days", client);

		//
		// Modify.
		//
		contentCompareOption.addListener(this);
		quickCompareOption.addListener(this);

		skipOlderCheck.addListener(this);

		// Run once after the listeners are registered, so the initial enablement matches the
		// current selection before any change event arrives.
		updateEnabledState();

		//
		// Place.
		//
		GridBuilder gb = GridBuilder.forComposite(client);
		// Seven columns (margin, option, gap, option, gap, option, shrink) and five rows, where
		// rows 1 and 3 are small gaps.
		gb.addSectionMarginShrinkColumn();
		gb.addColumn();
		gb.addTinyGapColumn();
		gb.addColumn();
		gb.addTinyGapColumn();
		gb.addColumn();
		gb.addShrinkColumn();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();

		// Each radio option spans all seven columns, on rows 0 and 2.
		gb.placeWrapper(contentCompareOption, 0, 0, 1, 7);
		gb.placeWrapper(quickCompareOption, 2, 0, 1, 7);

		// The age row is row 4: check box in column 1, day field in column 3, label in column 6.
		gb.place(skipOlderCheck.getMainControl(), 4, 1);
		gb.place(daysSpinnerModel.getMainControl(), 4, 3);
		gb.place(daysLabel, 4, 6, false, true, false, false);

		//
		// Return.
		//
		return client;
	}

	public final void bindTo(final MnemonicAssigner assigner) {
		contentCompareOption.applyLayout(assigner);
		quickCompareOption.applyLayout(assigner);

		skipOlderCheck.applyLayout(assigner);
	}

	private void updateEnabledState() {
		//
		// Apply.
		//
		final boolean quick = quickCompareOption.isSelected();

		// The check box is enabled only in quick mode, and the day field only when quick mode is
		// on and the box is checked. For example, with content compare selected the day field is
		// disabled whatever the check box shows.
		EnablementManager.setEnabled(skipOlderCheck, quick, quickCompareOption);
		EnablementManager.setEnabledAll(daysSpinnerModel, quick && skipOlderCheck.isChecked(), skipOlderCheck, quickCompareOption);
		// Reads the field's state back, so this must follow the setEnabledAll call.
		daysLabel.setEnabled(daysSpinnerModel.isEnabled());
	}
}

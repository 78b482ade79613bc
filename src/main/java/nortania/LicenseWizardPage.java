/*
 * Wizard page where the user accepts the license agreement and picks one of three options held in
 * keyField, fileField and dateField, with a file chooser and a browser button tied to fileField.
 * createControl builds the widgets, listeners and bindings. updateButtons keeps enabling in line
 * with the agreement box, the license status and the selected option. process rejects a missing
 * file or an unchecked agreement. When the wizard finishes, runSafely turns the chosen option into
 * license data (an empty array, the file's bytes, or null after the non-commercial dialog) and
 * stores it on the LicenseValidationStep controller before running the finish task.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.RadioButtonGroup;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class LicenseWizardPage extends WizardStep implements EditorProcessor {

	private final String licenseName;
	private final LicenseTextProvider texts;
	private final PurchaseUrlBuilder setupInfo;
	private final DialogOwner context;
	/**
	 * Wrap width for the option descriptions, fixed at 500 in the constructor.
	 */
	private final int width;
	private final LicenseStatus edition;

	private CheckBoxField fileField;
	private CheckBoxField keyField;
	private CheckBoxField dateField;
	private FilePathPanel fileChooser;
	private Button openBrowserButton;
	private Control keyControl;
	private Control dateControl;
	private Control signatureControl;
	private CheckBoxEditor agreementCheckbox;
	/**
	 * Starts true; updateButtons ANDs it with the agreement checkbox before enabling anything.
	 */
	private boolean ready = true;
	/**
	 * Opened by BrowserLinkListener when the license agreement link is clicked.
	 */
	final String url;

	public LicenseWizardPage(String title, String licenseName, LicenseValidationStep owner, String url,
			DialogOwner context, int modeCode, LicenseTextProvider texts, PurchaseUrlBuilder setupInfo) {
		super(title, owner);
		if (title == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (licenseName == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (owner == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (url == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (context == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (texts == null)
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		if (setupInfo == null)
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		this.licenseName = licenseName;
		this.url = url;
		this.context = context;
		this.width = 500;
		this.texts = texts;
		this.setupInfo = setupInfo;
		// The status is read once from the controller. It decides the default option in
		// createControl and which options updateButtons can enable.
		LicenseValidationStep owner2 = (LicenseValidationStep) getController();
		this.edition = owner2.getEdition();
	}

	/**
	 * Called for the editors bound in createControl; throwing SyncAbortException rejects the
	 * current state. The file target needs an existing regular file and the agreement box must be
	 * checked, while any other bound editor passes.
	 */
	@Override
	public final void process(EditorBase target) throws SyncAbortException {
		if (target == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (target == this.fileChooser.getTarget()) {
			File file = this.fileChooser.getFile();
			// A directory or a path that does not exist counts as no file.
			if (file == null || !file.isFile())
				throw new SyncAbortException();
		} else if (this.agreementCheckbox != null) {
			if (target == this.agreementCheckbox) {
				if (!this.agreementCheckbox.isChecked())
					throw new SyncAbortException();
			}
		}
	}

	@Override
	public final String getTitle() {
		return this.licenseName;
	}

	@Override
	public final Control createControl(Composite parent) {
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		Composite main = ClientAreaWrapper.wrap(parent);
		// For an expired demo, the browser button opens the evaluationExpiredSetup page instead of
		// setup.
		boolean expired = edition == LicenseStatus.DEMO_EXPIRED;
		this.agreementCheckbox = new CheckBoxEditor("I understand and agree to all terms and conditions of the", main);
		this.agreementCheckbox.addListener(new AgreementChangeListener(this));
		GridBuilder agreementLayout;
		(agreementLayout = new GridBuilder(main)).addRow();
		agreementLayout.place(this.agreementCheckbox.getMainControl(), 0, agreementLayout.addColumn(), false, true,
				false, true);
		agreementLayout.place(ClientAreaWrapper.createLink("<a href=\"dummy\">license agreement</a>",
				new BrowserLinkListener(this), main), 0, agreementLayout.addColumn(), false, true, false, true);
		// Shared by the three option fields, so they form a single choice.
		RadioButtonGroup switchGroup = new RadioButtonGroup();
		this.keyField = new CheckBoxField(this.texts.getEvaluationTitle(), switchGroup, main);
		this.keyControl = ControlFactory.createControl(this.texts.getEvaluationText(), SwtUi.getLogger().getSmallFont(),
				this.width, main);
		this.openBrowserButton = GuiUtils.createButton(GuiUtils.newActivationDialog(this.setupInfo,
				expired ? "evaluationExpiredSetup" : "setup", "Open Browser", this.context), main);
		this.fileField = new CheckBoxField(this.texts.getSupportTitle(), switchGroup, main);
		this.dateControl = ControlFactory.createControl(this.texts.getSupportText(), SwtUi.getLogger().getSmallFont(),
				this.width, main);
		(this.fileChooser = FilePathPanel.create("License File",
				FileChooser.forOpen((TitledComponent) null, (FileValidator) null, (String) null), this.context, main)).refresh();
		this.dateField = new CheckBoxField(this.texts.getNonCommercialTitle(), switchGroup, main);
		this.signatureControl = ControlFactory.createControl(this.texts.getNonCommercialText(), SwtUi.getLogger().getSmallFont(),
				this.width, main);
		// With no license, keyField is preselected; otherwise fileField is, and onInit selects
		// fileField again when the storage already knows a license file.
		if (edition == LicenseStatus.MISSING) {
			this.keyField.selectButton();
		} else {
			this.fileField.selectButton();
		}
		// Runs after the default selection so the initial enabling matches it; the listeners added
		// next keep it current on each option change.
		updateButtons();
		ValidationChangeListener validationChangeListener = new ValidationChangeListener(this);
		this.fileField.addListener(validationChangeListener);
		this.keyField.addListener(validationChangeListener);
		this.dateField.addListener(validationChangeListener);
		ComponentBinder binder2;
		(binder2 = getController().getBinder()).bind(this.fileField, this);
		binder2.bind(this.keyField, this);
		binder2.bind(this.dateField, this);
		binder2.bind(this.fileChooser.getTarget(), this);
		if (this.agreementCheckbox != null) {
			binder2.bind(this.agreementCheckbox, this);
		}
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		this.fileField.applyLayout(mnemonicAssigner);
		mnemonicAssigner.addButton(this.openBrowserButton);
		this.fileChooser.addTo(mnemonicAssigner);
		this.keyField.applyLayout(mnemonicAssigner);
		this.dateField.applyLayout(mnemonicAssigner);
		if (this.agreementCheckbox != null) {
			this.agreementCheckbox.applyLayout(mnemonicAssigner);
		}
		mnemonicAssigner.finish();
		GridBuilder builder;
		(builder = GridBuilder.forComposite(main)).addSectionMarginShrinkColumn();
		builder.addColumn();
		builder.addTinyGapColumn();
		builder.addGrowColumn();
		builder.addTinyGapColumn();
		builder.addColumn();
		builder.placeGrid(agreementLayout, builder.addRow(), 0, 1, 6);
		builder.addWideMarginRow();
		builder.placeWrapper(this.keyField, builder.addRow(), 0, 1, 6);
		builder.addSmallGapRow();
		builder.place(this.keyControl, builder.addRow(), 1, 1, 5);
		builder.addWideMarginRow();
		builder.placeWrapper(this.fileField, builder.addRow(), 0, 1, 4);
		// Uses lastRowIndex to share the fileField row instead of adding a new row.
		builder.place(this.openBrowserButton, builder.lastRowIndex(), 3, 1, 3, true, false, true, true);
		builder.addSmallGapRow();
		builder.place(this.dateControl, builder.addRow(), 1, 1, 5);
		builder.addSmallGapRow();
		// The path pair starts at column 1, and its browse button goes in the last column of the
		// same row.
		builder.placePair(this.fileChooser.getTarget(), builder.addRow(), 1);
		builder.place(this.fileChooser.getButton(), builder.lastRowIndex(), 5);
		builder.addWideMarginRow();
		builder.placeWrapper(this.dateField, builder.addRow(), 0, 1, 6);
		builder.addSmallGapRow();
		builder.place(this.signatureControl, builder.addRow(), 1, 1, 5);
		builder.addWideMarginRow();
		if (main == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return main;
	}

	@Override
	public final Control getControl() {
		// Returns the file chooser's control while the chooser is enabled, which updateButtons
		// allows only when the agreement is checked and fileField is selected; otherwise returns
		// the default control.
		return this.fileChooser.isEnabled() ? this.fileChooser.getControl() : super.getControl();
	}

	@Override
	public final void onInit() {
		File file;
		// A license file that the storage already knows is shown, and its option selected, before
		// the base initialisation runs.
		if ((file = ((LicenseValidationStep) getController()).getStore().getLicenseFile()) != null) {
			this.fileChooser.setFile(file);
			this.fileField.selectButton();
		}
		super.onInit();
	}

	@Override
	protected final void runSafely(Runnable task) {
		if (task == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Non-commercial option: nothing is saved until the user confirms the dialog, when
		// DeferredFinishTask stores null data and runs the task.
		if (this.dateField.isSelected()) {
			(new NonCommercialLicensePage(this.context)).show(new DeferredFinishTask(this, task));
		} else if (!this.fileField.isSelected()) {
			// Reached when keyField is selected; the empty array makes ValidationCompletion
			// activate the form as demo.
			saveLicense(new byte[0], task);
		} else {
			// The storage reads the chosen file and hands its bytes to LicenseFileCallback, which
			// brings them back to saveLicense.
			File file = (File) GuiUtils.requireNotNull((Object) this.fileChooser.getFile());
			((LicenseValidationStep) getController()).getStore().saveLicense(file, this.fileChooser.getTarget(),
					((LicenseValidationStep) getController()).getTitle(), this.context,
					new LicenseFileCallback(this, task));
		}
	}

	/**
	 * Common end of every path in runSafely: the data is stored on the controller before the task
	 * runs, so anything the task starts sees it.
	 */
	final void saveLicense(byte[] data, Runnable task) {
		((LicenseValidationStep) getController()).setData(data);
		task.run();
	}

	final void updateButtons() {
		// No option is usable until the agreement box is checked.
		boolean ready = this.ready && this.agreementCheckbox.isChecked();
		// MISSING makes all three options usable; NEEDS_RENEWAL only keyField and fileField; any
		// other status only fileField, so a license file is the only way forward.
		if (edition == LicenseStatus.MISSING) {
			CheckBoxField.updateGroup(ready, this.keyField, this.fileField, this.dateField);
			this.keyControl.setEnabled(ready);
			this.dateControl.setEnabled(ready);
			this.signatureControl.setEnabled(ready);
		} else if (edition == LicenseStatus.NEEDS_RENEWAL) {
			CheckBoxField.updateGroup(ready, this.keyField, this.fileField);
			this.keyControl.setEnabled(ready);
			this.dateControl.setEnabled(ready);
			this.dateField.setEnabled(false);
			this.signatureControl.setEnabled(false);
		} else {
			this.keyField.setEnabled(false);
			this.keyControl.setEnabled(false);
			this.dateField.setEnabled(false);
			this.signatureControl.setEnabled(false);
			this.fileField.setEnabled(ready);
		}
		// The file chooser and the browser button also need fileField selected. For example, with
		// the agreement checked but keyField selected, both stay disabled.
		ready = ready && this.fileField.isSelected();
		this.fileChooser.setEnabled(ready);
		this.openBrowserButton.setEnabled(ready);
	}

}

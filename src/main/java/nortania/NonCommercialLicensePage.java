/*
 * Question dialog that asks whether use is non-commercial, explains with examples what counts as
 * commercial and ends with a confirmation checkbox. It offers OK and Cancel buttons. The OK action
 * starts out unable to close the dialog, and NonCommercialCheckListener allows closing only while
 * the checkbox is checked. LicenseWizardPage shows this dialog for its non-commercial option and
 * finishes through DeferredFinishTask.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class NonCommercialLicensePage extends AbstractMessageDialog {

	/**
	 * OK action shared with NonCommercialCheckListener, which switches whether it may close the
	 * dialog.
	 */
	final CloseDialogTask confirmCheck = new CloseDialogTask(this, DialogStrings.getOk(), 2);

	public NonCommercialLicensePage(DialogOwner context) {
		super(67680, QUESTION, "Non-Commercial License", "Is your use non-commercial?",
				(String) null, context);
		if (context == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Blocked from the start, so the dialog cannot be confirmed before the checkbox has been
		// checked.
		this.confirmCheck.setCloseable(false);
	}

	@Override
	protected final Button addButtons(DialogButtonBuilder buttons, MnemonicAssigner mnemonics) {
		if (buttons == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (mnemonics == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// The OK button uses the shared action, so whether it can close follows the checkbox; the
		// cancel button is the one returned.
		createButton(this.confirmCheck, DialogResult.AFFIRMATION, buttons, (MnemonicAssigner) null);
		return createButton(DialogStrings.getCancel(), -1, DialogResult.CANCEL, buttons, (MnemonicAssigner) null);
	}

	@Override
	protected final Control createMessageControl(Composite parent) {
		// A single growing column with one row per text: small gap rows within a section and wide
		// margin rows between sections.
		Composite main = ClientAreaWrapper.wrap(parent);
		GridBuilder builder;
		(builder = GridBuilder.forComposite(main)).addGrowColumn();
		builder.place(createLabel(getMessage(), main), builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("A use (or purpose) is non-commercial only if it is in no manner primarily "
				+ "intended for or directed toward commercial advantage or private monetary compensation.", main),
				builder.addRow(), 0);
		builder.addWideMarginRow();
		builder.place(createLabel("When does non-commercial use NOT apply?", main), builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(
				createWrappedLabel("Running " + GuiUtils.getProductName() + " for 'non-commercial use only' is NOT "
						+ "PERMITTED, if your use is in some sense commercial. Examples of COMMERCIAL uses are:", main),
				builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("- you are using " + GuiUtils.getProductName() + " to work on your company's "
				+ "projects (no matter whether you are working on open-source projects as well),", main),
				builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("- you are a student and you are using " + GuiUtils.getProductName()
				+ " for your work as a freelancer,", main), builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("- you are using " + GuiUtils.getProductName()
				+ " in your spare time to manage the website source code of your local football club and you are "
				+ "getting paid for that.", main), builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("In such cases you will need a commercial license.", main), builder.addRow(),
				0);
		builder.addWideMarginRow();
		builder.place(createLabel("Not sure?", main), builder.addRow(), 0);
		builder.addSmallGapRow();
		builder.place(createWrappedLabel("Contact " + (Object) GuiUtils.getProductEdition() + " and explain your "
				+ "intended use in detail, then we may confirm whether a non-commercial license applies.", main),
				builder.addRow(), 0);
		builder.addWideMarginRow();
		CheckBoxEditor checkbox;
		(checkbox = new CheckBoxEditor("I confirm solely non-commercial use", main))
				.addListener(new NonCommercialCheckListener(this, checkbox));
		builder.placeWrapper(checkbox, builder.addRow(), 0);
		// Uses its own immediate assigner rather than the one passed to addButtons.
		checkbox.applyLayout(MnemonicAssigner.createImmediate());
		return main;
	}

	/**
	 * Bold single-line label, used for the question and the section headings.
	 */
	private static Control createLabel(String text, Composite parent) {
		return ControlFactory.createLabel(text, SwtUi.getLogger().getBoldFont(), parent);
	}

	/**
	 * Body text in the system font, wrapped at width 400 so long paragraphs break across lines.
	 */
	private static Control createWrappedLabel(String text, Composite parent) {
		return ControlFactory.createControl(text, SwtUi.getLogger().getSystemFont(), 400, parent);
	}

}

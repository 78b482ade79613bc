package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.RadioButtonGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal dialog to choose the line separator to use for writing a
 * file.
 */
public final class LineSeparatorDialog extends BaseDialog {
	/**
	 * These three controls are in one radio group, so at most one of them is selected at any time.
	 */
	private CheckBoxField lfButton;
	private CheckBoxField crButton;
	private CheckBoxField crlfButton;
	/**
	 * This field is set only in dismiss() and is read by DialogResultCallback once the OK button
	 * is pressed.
	 */
	LineSeparator selectedSeparator;

	/**
	 * Calls back with the separator of the target or the origin if one is
	 * known, else displays the modal dialog and calls back with the result.
	 *
	 * @param targetSeparator The separator of the target (if present)
	 * @param originSeparator The separator of the origin (if present)
	 * @param systemSeparator Not used
	 * @param path            the name of the file being written to
	 * @param owner           Dialog owner to associate to
	 * @param callback        A function that takes a selected separator as
	 *                        argument
	 * @param onCancel        A callback that is triggered when the dialog
	 *                        was cancelled
	 */
	public static void show(
		@Nullable LineSeparatorSource targetSeparator,
		@Nullable LineSeparatorSource originSeparator,
		LineSeparatorSource systemSeparator,
		@Nullable String path,
		@NotNull DialogOwner owner,
		@NotNull Consumer callback,
		@NotNull Runnable onCancel
	) {
		// A known target separator wins over the origin separator; the dialog appears only when
		// neither side supplies one.
		LineSeparator separator;
		if (targetSeparator != null && (separator = targetSeparator.getSeparator()) != null) {
			callback.accept(separator);
		} else if (originSeparator != null && (separator = originSeparator.getSeparator()) != null) {
			callback.accept(separator);
		} else {
			LineSeparatorDialog dialog = new LineSeparatorDialog(path, owner);
			// The result callback reads dialog.selectedSeparator, so it has to keep a reference to
			// this same dialog instance.
			dialog.show(new DialogResultCallback(callback, dialog, onCancel));
		}

	}

	private LineSeparatorDialog(@Nullable String location, @NotNull DialogOwner owner) {
		super(
			SWT.SHEET | SWT.DIALOG_TRIM,
			"Select Line Separator",
			(location != null)
				? "Choose the line separator (EOL) to use for writing the " + location + " file."
				: "Choose the line separator (EOL) to use for writing the file.",
			owner
		);

		this.setTitle("Line Separator");
		// This renames the OK button to "Select"; the dialog title set just above is shorter than
		// the header text.
		this.getOkAction().setName("Select");
	}

	@NotNull
	@Override
	protected final Control createContent(@NotNull Composite parent) {
		Composite container = ClientAreaWrapper.wrap(parent);

		RadioButtonGroup radios = new RadioButtonGroup();

		this.lfButton = new CheckBoxField("LF (Unix, Mac OS X)", radios, container);
		this.crButton = new CheckBoxField("CR (old Mac OS)", radios, container);
		this.crlfButton = new CheckBoxField("CR+LF (Windows)", radios, container);

		// The preselection always follows the system separator, so CR is chosen only when the
		// system separator is CR and LF is the fallback.
		LineSeparator suggestedSeparator = LineSeparator.SYSTEM;
		if (suggestedSeparator.equals(LineSeparator.CRLF)) {
			this.crlfButton.selectButton();
		} else {
			if (suggestedSeparator.equals(LineSeparator.CR)) {
				this.crButton.selectButton();
			} else {
				this.lfButton.selectButton();
			}
		}

		// The handlers are bound after the preselection, so the initial fireChanged2 call does not
		// reach defaultHandler.
		this.lfButton.applyLayout(this.layout);
		this.crButton.applyLayout(this.layout);
		this.crlfButton.applyLayout(this.layout);

		GridBuilder builder = GridBuilder.forComposite(container);
		builder.addColumn();
		// Rows 0, 2 and 4 hold the buttons, while rows 1 and 3 are small-gap rows that act as gaps
		// between them.
		builder.addRow();
		builder.addSmallGapRow();
		builder.addRow();
		builder.addSmallGapRow();
		builder.addRow();
		builder.placeWrapper(this.lfButton, 0, 0, 1, 1);
		builder.placeWrapper(this.crButton, 2, 0, 1, 1);
		builder.placeWrapper(this.crlfButton, 4, 0, 1, 1);
		if (container == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return container;
		}
	}

	@Override
	protected final void setInitialFocus() {
		// Focus goes to whichever radio is selected; one of the three must be selected, which the
		// assertion checks.
		if (this.crlfButton.isSelected()) {
			this.crlfButton.getMainControl().setFocus();
		} else {
			if (this.crButton.isSelected()) {
				this.crButton.getMainControl().setFocus();
			} else {
				GuiUtils.assertTrue(this.lfButton.isSelected());
				this.lfButton.getMainControl().setFocus();
			}
		}
	}

	@Override
	protected final void dismiss() {
		// Exactly one radio is expected to be selected here; if none is, an exception is thrown
		// before super.dismiss() runs.
		if (this.crlfButton.isSelected()) {
			this.selectedSeparator = LineSeparator.CRLF;
		} else if (this.crButton.isSelected()) {
			this.selectedSeparator = LineSeparator.CR;
		} else if (this.lfButton.isSelected()) {
			this.selectedSeparator = LineSeparator.LF;
		} else {
			throw new WrappedRuntimeException();
		}

		super.dismiss();
	}
}

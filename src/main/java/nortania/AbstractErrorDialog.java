/*
 * Base class for error dialogs that can refuse to close. close requests are ignored while the main
 * panel is not closeable, and hideAbortOption turns closing off except when debugging is enabled.
 * Subclasses add the "Force Exit" action through createExitButton.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

public abstract class AbstractErrorDialog extends AbstractFormDialog {
	protected final CloseDialogTask mainPanel;
	private final Action2 exitAction;

	protected AbstractErrorDialog(int style, boolean closeable, DialogOwner owner) {
		super(67696, owner);
		setTitle("Internal Error");
		mainPanel = new CloseDialogTask(this, DialogStrings.getClose(), -1);
		mainPanel.setCloseable(closeable);

		exitAction = new ExitHandler(this, "Force Exit");
	}

	@Override
	protected final void close(int result) {
		// This is the only guard on closing, so after hideAbortOption the dialog stays open until
		// something makes the panel closeable again.
		if (!mainPanel.isCloseable()) {
            return;
        }
		super.close(result);
	}

	public final void hideAbortOption() {
		if (DebugUtils.debugEnabled) {
            return;
        }
		mainPanel.setCloseable(false);
	}

	protected final Button createExitButton(DialogButtonBuilder builder) {
		return builder.addButton(exitAction, DialogResult.AFFIRMATION_DANGEROUS);
	}
}

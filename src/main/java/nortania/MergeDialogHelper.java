package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Shell;

/**
 * Fills the dialog's three choosers from a selected history entry.
 */
final class MergeDialogHelper extends HistoryDialogBase {
	private ThreeWayMergeDialog dialog;

	MergeDialogHelper(ThreeWayMergeDialog dialog, Shell shell) {
		super(shell);
		this.dialog = dialog;
	}

	@Override
	protected final void openCompare(String left, String right, String base, boolean clearBase) {
		this.dialog.leftChooser.setFile(new File(left));
		this.dialog.rightChooser.setFile(new File(right));
		this.dialog.baseChooser.setFile(new File(base));
		// When the flag is set, the left chooser takes the focus after all three paths are filled.
		if (clearBase) {
			this.dialog.leftChooser.updateView();
		}

	}
}

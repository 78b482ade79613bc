/*
 * Applies an accepted three-way merge dialog: it reads the three files and their encodings from
 * the dialog and sends them either to the frame captured when the dialog opened or to the host for
 * merging.
 */
package nortania;

import java.io.File;

final class MergeDialogRunner extends ResultDispatcher {
	private MergeDialogAction action;
	private ThreeWayMergeDialog dialog;
	private ThreeWayMergeFrame selection;

	MergeDialogRunner(MergeDialogAction action, ThreeWayMergeDialog dialog, ThreeWayMergeFrame selection) {
		super();
		this.action = action;
		this.dialog = dialog;
		this.selection = selection;
	}

	@Override
	protected final void onPrimary() {
		// These getters return only the values that the dialog stored in dismiss; any value still
		// null makes them throw IllegalStateException.
		File leftFile = this.dialog.getLeftFile();
		EncodingSpec leftEncoding = this.dialog.getLeftEncoding();
		File rightFile = this.dialog.getRightFile();
		EncodingSpec rightEncoding = this.dialog.getRightEncoding();
		File baseFile = this.dialog.getBaseFile();
		EncodingSpec baseEncoding = this.dialog.getBaseEncoding();
		// Merge in the existing frame if one is available and chosen, otherwise in a new one.
		if (this.selection != null && this.dialog.isCurrentWindowSelected()) {
			this.selection.setFiles(leftFile, leftEncoding, rightFile, rightEncoding, baseFile, baseEncoding);
		} else {
			this.action.host.mergeFiles(leftFile, leftEncoding, rightFile, rightEncoding, baseFile, baseEncoding);
		}
	}
}

/*
 * Opens the three-way merge dialog. Without a profile provider, the dialog starts empty with the
 * document's history settings. Otherwise it is pre-filled from the provider's current frame, and
 * that frame goes to MergeDialogRunner, which applies the dialog's result.
 */
package nortania;

public final class MergeDialogAction extends Action2 {
	private final ProfileProvider source;
	final SessionController host;
	private final DialogOwner parent;

	public MergeDialogAction(ProfileProvider source, SessionController host, DialogOwner parent) {
		super();
		if (host == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.source = source;
			this.host = host;
			this.parent = parent;
		}
	}

	@Override
	protected final void performAction() {
		ThreeWayMergeFrame frame = null;
		ThreeWayMergeDialog dialog;
		if (this.source == null) {
			dialog = new ThreeWayMergeDialog(this.host.getDocument().getHistorySettings(), this.parent);
		} else {
			frame = this.source.getExecutor();
			// The first argument is true only for a non-null frame whose status is CloseStatus.OK.
			// A null frame gives false and three null paths, and the runner then receives a null
			// selection.
			dialog = new ThreeWayMergeDialog(frame != null && frame.getStatus() == CloseStatus.OK,
					frame != null ? frame.getLeftFile() : null, frame != null ? frame.getRightFile() : null,
					frame != null ? frame.getBaseFile() : null, this.host.getDocument().getHistorySettings(), this.parent);
		}

		dialog.show(new MergeDialogRunner(this, dialog, frame));
	}
}

package nortania;

/**
 * File > New File Compare: asks for two files and compares them, in the current file compare
 * window or in a new one; the file twin of MergeDialogAction.
 */
public final class SessionOpener extends Action2 {
	private final ProfileProvider source;
	final SessionController host;
	private final DialogOwner parent;

	/**
	 * source may be null, but host and parent must not be.
	 */
	public SessionOpener(ProfileProvider source, SessionController host, DialogOwner parent) {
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
		// Without a current file compare window, the dialog opens with only the file history.
		final FileCompareFrame frame = this.source != null ? this.source.getOptions() : null;
		// The current-window option is offered only for an existing frame whose status is OK.
		// Otherwise both paths start empty.
		final NewFileComparePage dialog = new NewFileComparePage(frame != null && frame.getStatus() == CloseStatus.OK,
				frame != null ? frame.getLeftFile() : null, frame != null ? frame.getRightFile() : null,
				this.host.getDocument().getHistorySettings(), this.parent);
		dialog.show(new DialogCallback() {
			@Override
			protected void onConfirm() {
				// Compare in the existing frame if one is available and chosen, otherwise in a new one.
				if (frame != null && dialog.isCurrentWindowSelected()) {
					// No completion work is needed afterwards, so no-op runnables are passed.
					frame.setFiles(dialog.getLeftFile(), dialog.getLeftEncoding(), dialog.getRightFile(), dialog.getRightEncoding(), Runnables.NO_OP, Runnables.NO_OP);
				} else {
					host.compare(dialog.getLeftFile(), dialog.getLeftEncoding(), dialog.getRightFile(), dialog.getRightEncoding(), parent, Runnables.NO_OP);
				}
			}
		});
	}
}

package nortania;

final class DeferredAction extends Action2 {

	DeferredAction(BugFileActions host, String word) {

		super(word);
		owner = host;
	}

	private BugFileActions owner;

	@Override
	protected final void performAction() {

		// Reveals the bug file of the host's owner.
		owner.reveal.reveal(owner.owner.logFile);
	}

}

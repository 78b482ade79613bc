package nortania;

final class DeferredAction extends Action2 {

	DeferredAction(BugFileActions host, String word) {

		super(word);
		owner = host;
	}

	private BugFileActions owner;

	@Override
	protected final void performAction() {

		// Opens the reveal target of the host's owner with its caption.
		owner.reveal.open(owner.owner.caption);
	}

}

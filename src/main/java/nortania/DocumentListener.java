package nortania;

final class DocumentListener implements TokensListener {
	final DiffPanelBase side;
	private final ThrottledUiRunner throttle;
	final DiffView owner;

	DocumentListener(DiffView owner, DiffPanelBase panel) {
		if (panel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.owner = owner;
			// Refreshes are throttled with an interval of 500, so a burst of token updates leads
			// to one recompare.
			this.throttle = new ThrottledUiRunner(500);
			this.side = panel;
		}
	}

	@Override
	public final void accept(SyntaxTokens tokens) {
		// The owner update always runs, while the recompare is scheduled only when the view is
		// active.
		this.owner.fireViewChanged();
		if (this.owner.active) {
			this.throttle.schedule(new RefreshRunnable2(this));
		}
	}
}

package nortania;

final class RefreshRunnable2 implements Runnable {
	private DocumentListener listener;

	RefreshRunnable2(DocumentListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// This throttled task can run after the panel has been closed, so disposal is checked
		// first.
		if (!this.listener.side.isRootDisposed()) {
			this.listener.side.getModel().rebuild();
			this.listener.owner.updateDisplay();
			// active is checked again because it may have been switched off during the throttle
			// delay.
			if (this.listener.owner.active) {
				this.listener.owner.highlighter.start(this.listener.owner.viewMode);
			}
		}

	}
}

package nortania;

/**
 * Hands the owner to a visitor on the UI thread unless the action is closed.
 */
abstract class StatefulAction implements ActionHost {
	final DialogOwner action;

	protected abstract boolean isClosed();

	protected StatefulAction(DialogOwner action1) {
		if (action1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.action = action1;
	}

	@Override
	public void accept(ActionVisitor visitor) {
		if (visitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Must be called off the SWT thread; the visit itself runs on it.
		com.miratra.sync.gui.SwtUi.checkNotSwtThread();
		com.miratra.sync.gui.SwtUi.runNowOrSync(new StateNotifier(this, visitor));
	}
}

package nortania;

/**
 * Visits the owner only while the state reports it is not closed.
 */
final class StateNotifier implements Runnable {
	private ActionVisitor visitor;
	private StatefulAction state;

	StateNotifier(StatefulAction stateful, ActionVisitor visitor) {
		this.state = stateful;
		this.visitor = visitor;
	}

	@Override
	public final void run() {
		if (this.state.isClosed()) {
			;
		} else {
			this.visitor.visit(this.state.action);
		}
	}
}

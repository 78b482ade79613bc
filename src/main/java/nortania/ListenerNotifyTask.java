/*
 * Runnable that calls update on each session listener, in the order they were added.
 */
package nortania;

final class ListenerNotifyTask implements Runnable {
	private SynchronizeSession session;

	ListenerNotifyTask(SynchronizeSession session0) {
		this.session=session0;
	}

	@Override
	public final void run() {
		for (Updatable listener : session.listeners) {
			listener.update();
		}
	}
}

/*
 * Runs the runnable given at construction; ThrottledUiRunner posts it to the SWT thread.
 */
package nortania;

final class ForwardingRunnable implements Runnable {
	private Runnable delegate;

	ForwardingRunnable(final ThrottledUiRunner owner, final Runnable r) {
		delegate = r;
	}

	@Override
	public final void run() {
		delegate.run();
	}
}

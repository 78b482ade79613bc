/*
 * The worker thread behind a WorkerQueue. It repeatedly takes the next runnable, runs it, and
 * always marks it finished. A failure is logged and reported, and the loop goes on.
 */
package nortania;

final class WorkerThread extends Thread {
	private static final AppLogger log = LogManager.getLogger("q.workerThread");
	private final WorkerQueue queue;
	private final TransferHandler handler;
	private static int counter = 1;

	public WorkerThread(String name, WorkerQueue queue, TransferHandler handler) {
		// The static counter gives each thread its own suffix: the first gets "-1", the next "-2",
		// and so on.
		super(name + "-" + counter++);
		if (queue == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.handler = handler;
		this.queue = queue;
		// Priority 2 is below Thread.NORM_PRIORITY, so this thread runs at lowered priority.
		this.setPriority(2);
	}

	@Override
	public final void run() {
		while (true) {
			log.debug("Waiting for runnable");
			Runnable runnable = this.queue.take();
			if (runnable == null) {
				log.debug("Thread finished");
				return;
			}

			if (this.handler != null) {
				TransferHandler ref = this.handler;
			}

			log.debug("Start processing runnable " + DebugUtils.toDebugString(runnable));

			try {

				try {
					runnable.run();
					log.debug("Runnable processed");
				} finally {
					// Runs in finally so the queue is freed even when the runnable throws;
					// otherwise the next take would fail in poll.
					this.queue.finishRunnable();
					if (this.handler != null) {
						TransferHandler ref = this.handler;
					}
				}
			} catch (Throwable e) {
				log.errorException("Error processing runnable", e);
				GuiUtils.reportException(e);
			}
		}
	}
}

/*
 * Single-thread FIFO runnable queue. Its own worker thread starts in the constructor and loops
 * over take, run and finishRunnable. The monitor of this object guards pending, running and
 * runCount, and notifyAll wakes the worker when new work arrives. Only one runnable is marked
 * running at a time, and poll refuses to fetch while one is.
 */
package nortania;

import java.util.LinkedList;
import java.util.List;

public final class WorkerQueue {
	private static final AppLogger log = LogManager.getLogger("q.runnableQueue");
	private final WorkerThread worker;
	/**
	 * Runnables waiting in submission order; poll takes them from the head.
	 */
	private final List pending;
	/**
	 * Number of finished runnables, used only in debug log lines.
	 */
	private int runCount;
	/**
	 * Runnable the worker is executing; it stays set from poll until finishRunnable.
	 */
	private Runnable running;
	private final TransferHandler handler;

	public WorkerQueue() {
		this((TransferHandler)null);
	}

	private WorkerQueue(TransferHandler handler) {
		this((TransferHandler)null, "WorkerThread");
	}

	private WorkerQueue(TransferHandler handler, String name) {
		this.pending = new LinkedList();
		this.handler = handler;
		this.worker = new WorkerThread(name, this, handler);
		this.worker.start();
	}

	public final boolean isIdle() {
		synchronized (this) {
			return this.running == null && this.pending.isEmpty();
		}
	}

	/**
	 * Tries once without waiting, then waits on this monitor until enqueue adds work. The loop
	 * guards against wakeups that find the list still empty.
	 */
	final Runnable take() {
		Runnable target;
		synchronized (this) {
			target = this.poll();
		}

		if (target == null) {
			if (this.handler != null) {
				TransferHandler ref = this.handler;
			}

			synchronized (this) {
				for (target = this.poll(); target == null; target = this.poll()) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						// An interrupt while waiting becomes an unchecked exception, which ends
						// the wait.
						throw new WrappedRuntimeException(e);
					}
				}
			}
		}

		return target;
	}

	/**
	 * Passes ignoreDuplicate false, so the same runnable can be queued more than once.
	 */
	public final void submit(Runnable runnable) {
		int count = 0;
		Runnable task = runnable;
		WorkerQueue queue = this;
		this.enqueue(task, false, false);
	}

	private void enqueue(Runnable runnable, boolean ignoreDuplicate, boolean caseSensitive) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		synchronized (this) {
			log.debug("Adding runnable " + this.runCount + " " + runnable + ".");
			log.debug(" Pending runnables:");
			for (Object pendingRunnable : this.pending) {
				log.debug("  " + pendingRunnable);
			}

			if (!ignoreDuplicate || !this.pending.contains(runnable)) {
				this.pending.add(runnable);
				this.notifyAll();
				return;
			}

			log.debug(" Ignoring runnable " + runnable);
		}

	}

	/**
	 * Must be called after each runnable ends, or the next poll throws because running is still
	 * set.
	 */
	final void finishRunnable() {
		synchronized (this) {
			this.running = null;
			++this.runCount;
		}
	}

	private Runnable poll() {
		if (this.running != null) {
			throw new WrappedRuntimeException("method must only be called when no runnable is executed");
		} else if (this.pending.isEmpty()) {
			log.debug("no pending runnables");
			return null;
		} else {
			this.running = (Runnable) this.pending.remove(0);
			log.debug("fetched next runnable " + this.running);
			return this.running;
		}
	}
}

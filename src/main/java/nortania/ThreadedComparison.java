package nortania;

import java.util.LinkedList;

import com.miratra.sync.gui.SwtUi;

/**
 * Runs the comparison tasks of a window one after the other on a background thread. The window is
 * told on the SWT thread when a task starts and when it has finished, and the task's result is
 * handed to the window's action host. The Stop action of the operation handle cancels the running
 * task.
 */
public final class ThreadedComparison implements TaskCallback {
  private static final AppLogger log = LogManager.getLogger("q.comparison");
  private final OperationHandle operation;
  private final ComparisonCallback callback;
  private final ActionHost host;
  /**
   * Tasks in request order. The queue is only touched on the SWT thread: handle checks this, and
   * Finisher runs there.
   */
  private final LinkedList pending = new LinkedList();

  public ThreadedComparison(final OperationHandle operation, final ComparisonCallback callback, final ActionHost host) {
    if (operation == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (callback == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (host == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.operation = operation;
    this.callback = callback;
    this.host = host;
  }

  /**
   * Must run on the SWT thread. A task requested while another runs waits for it.
   */
  @Override
  public final void handle(final TaskFactory task) {
    SwtUi.checkSwtThread();
    pending.add(task);
    // The running flag is set in startNext and cleared only in Finisher, so at most one task runs
    // at a time.
    if (!operation.isRunning()) {
      startNext();
    }
  }

  /**
   * True while no task runs.
   */
  public final boolean isIdle() {
    return !operation.isRunning();
  }

  private void startNext() {
    if (pending.isEmpty()) {
      return;
    }
    final TaskFactory task = (TaskFactory) pending.removeFirst();
    // Set before the background start, so a handle call arriving meanwhile queues its task instead
    // of starting a second one.
    operation.setRunning(true);
    callback.onStart();
    BackgroundTasks.INSTANCE.execute(new Runnable() {
      @Override
      public void run() {
        // Stays null when the task fails, is cancelled or returns nothing.
        ActionVisitor result = null;
        try {
          result = task.create(operation.getMonitor(), operation);
          if (result != null) {
            // The host takes results off the SWT thread and visits on it.
            host.accept(result);
          }
        } catch (final CancelException e) {
          // A cancellation is only logged; the finally block still ends the task.
          log.info("comparison cancelled");
        } finally {
          // Also after a failure, which then goes on to the thread's uncaught-exception handler.
          SwtUi.runInSwtThread(new Finisher(result));
        }
      }
    });
  }

  /**
   * Ends the task on the SWT thread and starts the next one.
   */
  private final class Finisher implements Runnable {
    private final ActionVisitor result;

    Finisher(final ActionVisitor result) {
      this.result = result;
    }

    @Override
    public void run() {
      operation.setRunning(false);
      // onFinish comes before startNext, so the next task's onStart always follows the previous
      // onFinish.
      callback.onFinish();
      startNext();
    }
  }
}

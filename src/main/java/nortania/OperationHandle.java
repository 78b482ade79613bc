package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

/**
 * The handle of the background operation of a window: it carries the window's progress display,
 * the cancel request of the running operation and the Stop action that makes that request. The
 * Stop action is enabled only while an operation runs.
 */
public final class OperationHandle implements CancelFlag {
  @NotNull private final ProgressMonitor monitor;
  @NotNull private final StopAction stopAction;
  private boolean running;
  /**
   * Set by the operation for the span in which it can be stopped, as with DeferredTask.
   */
  private boolean cancelable;
  private boolean cancelled;

  public OperationHandle(@NotNull ProgressMonitor monitor) {
    this.monitor = monitor;
    this.stopAction = new StopAction(this);
  }

  @NotNull
  public final ProgressMonitor getMonitor() {
    return monitor;
  }

  /**
   * @return the Stop action.
   */
  @NotNull
  public final Action2 getStatusSink() {
    return stopAction;
  }

  public final synchronized boolean isRunning() {
    return running;
  }

  /**
   * Marks the start or the end of an operation; a new operation starts uncancelled.
   */
  public final void setRunning(boolean running) {
    // Only the flags are changed under the lock; the monitor and SWT calls happen outside it.
    synchronized (this) {
      this.running = running;
      if (running) {
        // Resetting here keeps a cancel request of the previous operation from stopping the new
        // one.
        cancelled = false;
      }
    }
    // An ended operation leaves the status bar at its default text, with no progress shown.
    if (!running) {
      // A null report and 0 of 0 reset the status text and hide the progress.
      monitor.report(null);
      monitor.update(0, 0);
    }
    // Stop's enabled state depends on running, so it is recomputed on the SWT thread after every
    // change.
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        stopAction.updateEnabled();
      }
    }, true);
  }

  @Override
  public final synchronized boolean isCancelled() {
    return cancelled;
  }

  /**
   * An operation marks with true the span in which it can be stopped; only the Stop action makes
   * the cancel request that isCancelled reports.
   */
  @Override
  public final void setCancelable(boolean cancelable) {
    synchronized (this) {
      this.cancelable = cancelable;
    }
    // The cancelable flag changes whether Stop is enabled, so Stop is refreshed here as well.
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        stopAction.updateEnabled();
      }
    }, true);
  }

  final synchronized boolean canCancel() {
    // Stop is offered only inside a cancelable span of a running operation and only until it has
    // been requested.
    return running && cancelable && !cancelled;
  }

  final synchronized void requestCancel() {
    cancelled = true;
  }

  private static final class StopAction extends Action2 {
    private final OperationHandle handle;

    StopAction(@NotNull OperationHandle handle) {
      super("Stop");
      this.handle = handle;
      setToolTip("Stops the running operation");
      setIcon(FileCompareIcons.getStopIcon());
    }

    @Override
    protected final boolean computeEnabled() {
      return handle.canCancel();
    }

    @Override
    protected final void performAction() {
      // canCancel is now false, so updating disables Stop at once and blocks a second request.
      handle.requestCancel();
      updateEnabled();
    }
  }
}

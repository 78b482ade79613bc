/*
 * A deferred task, queued when a shell deactivates, that rereads the display's active shell and
 * passes the result to the monitor.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Shell;

final class ActivationReset implements Runnable {
  private Shell shell;
  private ShellActivationMonitor tracker;

  ActivationReset(final ShellActivationMonitor tracker, final Shell shell) {
    this.tracker = tracker;
    this.shell = shell;
  }

  @Override
  public final void run() {
    final Shell actual;
    actual = tracker.display.getActiveShell();
    final Shell newActiveShell;
    // If the deactivated shell still reports as active, null is recorded instead, so the monitor
    // sees activation leave that shell.
    newActiveShell = (actual == shell) ? null : actual;

    tracker.currentShell = newActiveShell;
    tracker.notifyActivationChanged();
  }
}

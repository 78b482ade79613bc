/*
 * A display filter that passes shell Activate and Deactivate events to the monitor and ignores
 * events from all other widgets.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ShellActivationFilter implements Listener {
  private ShellActivationMonitor owner;

  ShellActivationFilter(final ShellActivationMonitor owner) {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(final Event event) {
    if (!(event.widget instanceof Shell)) {
      return;
    }

    final Shell widget;
    widget = (Shell) event.widget;

    if (event.type == SWT.Activate) {
      owner.shellActivated(widget);
    } else {
      if (event.type == SWT.Deactivate) {
        // Deactivation is only reported here; the monitor defers its check of the active shell to
        // a later asyncExec run.
        owner.shellDeactivated(widget);
      }
    }
  }
}

/*
 * Tracks which shell is active on a display and tells registered listeners when it changes. A
 * display filter feeds Activate and Deactivate events in. Activation sets currentShell at once,
 * while deactivation queues an ActivationReset that later rereads the display's active shell. Both
 * paths end in notifyActivationChanged, which compares against previousShell, calls listeners only
 * on a real change, and then advances previousShell.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import nortania.AppLogger;
import nortania.DebugUtils;
import nortania.LogManager;

/**
 * Tracks changes of the active shell and notifies the registered listeners.
 */
public final class ShellActivationMonitor {
  static final AppLogger LOG = LogManager.getLogger("q.swt.shellActivation");

  private final List listeners;
  final Display display;
  private Shell previousShell;
  /**
   * Written by shellActivated and by ActivationReset; previousShell catches up with it only in
   * notifyActivationChanged.
   */
  Shell currentShell;

  ShellActivationMonitor(final Display display) {
    if (display == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    listeners = new ArrayList();
    this.display = display;
    final ShellActivationFilter filter;
    filter = new ShellActivationFilter(this);
    display.addFilter(SWT.Activate, filter);
    display.addFilter(SWT.Deactivate, filter);
  }

  public final void addListener(final ActivationListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    listeners.add(listener);
  }

  final void notifyActivationChanged() {
    // When one shell's deactivation is followed by another shell's activation, the activation has
    // already notified, so the queued reset finds the same shell and only logs.
    if (previousShell == currentShell) {
      LOG.info(
        new StringBuilder()
          .append("Activation remains at ")
          .append(describeShell(previousShell))
          .toString());
      return;
    }

    LOG.info(
      new StringBuilder()
        .append("Activation change from ")
        .append(describeShell(previousShell))
        .append(" to ")
        .append(describeShell(currentShell))
        .toString());
    for (final Iterator it = listeners.iterator(); it.hasNext();) {
      final ActivationListener listener;
      listener = (ActivationListener) it.next();
      // Listeners see the old previousShell. It is updated only after all of them return, so a
      // listener that throws leaves it unchanged.
      listener.activationChanged(previousShell, currentShell);
    }
    previousShell = currentShell;
  }

  private static String describeShell(final Shell shell) {
    // Null shells are logged as the text null.
    if (shell == null) {
      return "null";
    }

    return shell.toString() + DebugUtils.identityTag(shell);
  }

  void shellActivated(final Shell shell) {
    LOG.debug(
      new StringBuilder()
        .append("shell activated ")
        .append(describeShell(shell))
        .toString());
    currentShell = shell;
    notifyActivationChanged();
  }

  void shellDeactivated(final Shell shell) {
    LOG.debug(
      new StringBuilder()
        .append("shell deactivated ")
        .append(describeShell(shell))
        .toString());
    // Not cleared immediately: the reset runs later on the UI thread, when the display can report
    // which shell, if any, took over.
    display.asyncExec(new ActivationReset(this, shell));
  }
}

package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the busy cursor over a shell from the first begin to the matching end; the shell stays
 * usable, so a cancel button can still be pressed. Calls may nest.
 */
public final class ShellBusyState {
  @NotNull
  private final Shell shell;
  private int depth;
  private Cursor previousCursor;

  public ShellBusyState(@NotNull final Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.shell = shell;
  }

  public void begin() {
    SwtUi.checkSwtThread();
    // The depth counts even on a disposed shell, so begin and end stay paired.
    this.depth++;
    if (this.depth == 1 && !this.shell.isDisposed()) {
      // Kept to be restored at the outermost end.
      this.previousCursor = this.shell.getCursor();
      // A system cursor belongs to the display and is not disposed here.
      this.shell.setCursor(this.shell.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING));
    }
  }

  public void end() {
    SwtUi.checkSwtThread();
    // An end without a matching begin is ignored, so the depth never goes below zero.
    if (this.depth == 0) {
      return;
    }
    this.depth--;
    if (this.depth == 0 && !this.shell.isDisposed()) {
      this.shell.setCursor(this.previousCursor);
      this.previousCursor = null;
    }
  }
}

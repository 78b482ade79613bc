package nortania;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

/**
 * A status bar progress bar; it is shown only while work is done, that is while 0 < total and
 * done < total.
 */
public final class ProgressReporter {
  /**
   * Fixed scale of the bar: done out of total is mapped onto 0 to 1000.
   */
  private static final int MAXIMUM = 1000;
  private final ProgressBar bar;

  ProgressReporter(@NotNull final ProgressBar bar) {
    this.bar = bar;
    bar.setMaximum(MAXIMUM);
    bar.setVisible(false);
  }

  public final void setProgress(final long done, final long total) {
    // Background operations report here too; the bar is changed on the SWT thread.
    SwtUi.runInSwtThread(() -> {
      // The queued task can run after the window has closed and the bar has been disposed.
      if (this.bar.isDisposed()) {
        return;
      }
      final boolean working = total > 0 && done < total;
      // Example: 3 done of 8 gives 375, and 250 of 1000 gives 250; a negative done counts as 0.
      this.bar.setSelection(working ? (int) (Math.max(done, 0) * MAXIMUM / total) : 0);
      this.bar.setVisible(working);
    }, true);
  }
}

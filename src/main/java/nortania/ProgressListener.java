/*
 * ProgressMonitor that forwards text and progress values to a label and a progress bar by posting
 * updaters to the SWT thread.
 */
package nortania;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

import com.miratra.sync.gui.SwtUi;

final class ProgressListener implements ProgressMonitor {
  final Label label;
  final ProgressBar progressBar;

  ProgressListener(Label label, ProgressBar progressBar) {
    this.label = label;
    this.progressBar = progressBar;
  }

  @Override
  public final void report(String text) {
    // Updates are dropped once the widget is disposed; this check runs on the caller's thread,
    // before posting.
    if(!this.label.isDisposed()) {
      SwtUi.runInSwtThread(new LabelTextUpdater(this, text));
    }
  }

  @Override
  public final void update(long value, long maximum) {
    if(!this.progressBar.isDisposed()) {
      SwtUi.runInSwtThread(new ProgressBarUpdater(this, value, maximum));
    }
  }
}

/*
 * Receives the path reported by a preview and posts its selection in the history pane through
 * runInSwtThread, so the pane is touched only on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class ResultListener implements PreviewSink {
   final ComparePane history;

   public ResultListener(ComparePane history) {
      this.history = history;
   }

   @Override
   public final void accept(RepoPath path) {
      SwtUi.runInSwtThread(new ResultDisplayTask(this, path));
   }
}

/*
 * Runs on the SWT thread, where ResultListener posts it, and selects the reported path in the
 * history pane.
 */
package nortania;

final class ResultDisplayTask implements Runnable {
   private RepoPath info;

   private ResultListener listener;

   ResultDisplayTask(ResultListener listener, RepoPath info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public final void run() {
      this.listener.history.setSelection(this.info);
   }
}

/*
 * Runs one interactive latest-build check: it schedules the next check, fetches, and warns only
 * when nothing newer was found and no result was shown.
 */
package nortania;

final class UpdateCheckRunnable implements Runnable {
   final UpdateCheckTask task;

   UpdateCheckRunnable(UpdateCheckTask task) {
      this.task = task;
   }

   public final void run() {
      this.task.checker.upgrader.scheduleNextCheck(new FetchSpec(this.task.checker.latestBuildUrl, 0, 0));
      // A one-element array lets UpdateListener set the shown flag that this method reads
      // afterwards.
      boolean[] resultShown = new boolean[]{false};
      boolean updateFound;
      if (!(updateFound = this.task.checker.upgrader.fetchUpdate(true, this.task.gate, new UpdateListener(this, resultShown), this.task.dialogOwner)) && !resultShown[0]) {
         DialogButtonBuilder.postWarningMessage("Check for Latest Build", "No newer build found.", "You are already using the latest build.", false, this.task.dialogOwner);
      }

   }
}

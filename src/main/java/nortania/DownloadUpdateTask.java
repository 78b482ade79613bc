/*
 * Runs the latest-build download confirmation when this action fires, handing the stored update
 * checker the connection gate and dialog owner given at construction.
 */
package nortania;

public final class DownloadUpdateTask extends Action2 {
   private final UpdateChecker updater;
   private final ConnectionGate build;
   private final DialogOwner context;

   public DownloadUpdateTask(UpdateChecker updater, ConnectionGate build, DialogOwner context) {
      this.updater = updater;
      this.build = build;
      this.context = context;
   }

   protected final void performAction() {
      this.updater.confirmLatestBuildDownload(this.build, this.context);
   }
}

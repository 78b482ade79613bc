/*
 * Runs a non-interactive update fetch, sending progress to the checker's owner and passing no
 * dialog owner.
 */
package nortania;

final class UpdateRunnable implements Runnable {
   private ConnectionGate build;
   private UpdateChecker updater;

   UpdateRunnable(UpdateChecker updater, ConnectionGate build) {
      this.updater = updater;
      this.build = build;
   }

   public final void run() {
      this.updater.upgrader.fetchUpdate(false, this.build, this.updater.owner, null);
   }
}

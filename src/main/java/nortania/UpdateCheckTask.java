/*
 * Queues an UpdateCheckRunnable on the checker's job queue when the primary result is dispatched;
 * the runnable reads the checker, gate and dialog owner from these fields.
 */
package nortania;

final class UpdateCheckTask extends ResultDispatcher {
   final UpdateChecker checker;
   final ConnectionGate gate;
   final DialogOwner dialogOwner;

   UpdateCheckTask(UpdateChecker checker, ConnectionGate gate, DialogOwner dialogOwner) {
      super();
      this.checker = checker;
      this.gate = gate;
      this.dialogOwner = dialogOwner;
   }

   protected final void onPrimary() {
      this.checker.jobQueue.submit(new UpdateCheckRunnable(this));
   }
}

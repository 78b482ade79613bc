/*
 * Fires the controller's change dispatcher with the value captured at creation;
 * notifyCurrentChanged posts it to the SWT thread.
 */
package nortania;

final class ShowFileTask implements Runnable {
   private Object value;

   private ComparisonController controller;

   ShowFileTask(ComparisonController controller, Object value) {
      this.controller = controller;
      this.value = value;
   }

   @Override
   public final void run() {
      this.controller.changeDispatcher.fire(this.value);
   }
}

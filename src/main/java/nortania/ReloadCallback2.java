/*
 * Change callback that fires the controller's listeners with the panel's last displayed key;
 * ComparePanel calls it after updating that key.
 */
package nortania;

final class ReloadCallback2 implements ChangeCallback {
   private ComparisonController controller;

   ReloadCallback2(ComparisonController controller) {
      this.controller = controller;
   }

   @Override
   public final void onChange() {
      this.controller.notifyCurrentChanged(this.controller.getPanelInput());
   }
}

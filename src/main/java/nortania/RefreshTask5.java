/*
 * Queued task that redraws every line of the TreeModel, but does nothing once its root widget has
 * been disposed.
 */
package nortania;

final class RefreshTask5
   implements Runnable
{
   private RefreshListener2 owner;

   RefreshTask5(RefreshListener2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(!this.owner.owner.isRootDisposed()) {
         this.owner.owner.refreshAllLines();
      }
   }
}

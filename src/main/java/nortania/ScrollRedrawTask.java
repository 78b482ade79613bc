/*
 * Runnable queued by ScrollRedrawListener2 that calls onScrolled on the listener's TreeModel.
 */
package nortania;

final class ScrollRedrawTask
   implements Runnable
{
   private ScrollRedrawListener2 listener;

   ScrollRedrawTask(ScrollRedrawListener2 listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.owner.onScrolled();
   }
}

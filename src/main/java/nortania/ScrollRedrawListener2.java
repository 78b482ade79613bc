/*
 * Runs the same top-pixel check as ScrollPositionListener on the shared lastTopPixel field, but
 * queues onScrolled through a ThrottledUiRunner, created with 0, so it does not run inside the
 * event handler.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ScrollRedrawListener2
   implements Listener
{
   final TreeModel owner;
   private final ThrottledUiRunner executor;

   ScrollRedrawListener2(TreeModel owner) {
      this.owner = owner;
      this.executor = new ThrottledUiRunner(0);
   }

   @Override
   public final void handleEvent(Event event) {
      int topPixel = this.owner.textWidget.getTopPixel();
      if(this.owner.lastTopPixel != topPixel) {
         this.owner.lastTopPixel = topPixel;
         this.executor.schedule(new ScrollRedrawTask(this));
      }

   }
}

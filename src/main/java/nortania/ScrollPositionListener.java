package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Forwards a scroll to the owner only when the top pixel really changed.
 */
final class ScrollPositionListener
   implements Listener
{
   private TreeModel owner;

   ScrollPositionListener(TreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void handleEvent(Event event) {
      int topPixel = this.owner.editor.getTopPixel();
      if(this.owner.topPixel != topPixel) {
         this.owner.topPixel = topPixel;
         this.owner.updateScrollPosition();
      }

   }
}

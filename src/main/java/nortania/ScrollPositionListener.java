/*
 * On each event, compares the widget's top pixel with the model's lastTopPixel and, when they
 * differ, stores the new value and calls onScrolled at once.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ScrollPositionListener
   implements Listener
{
   private TreeModel owner;

   ScrollPositionListener(TreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void handleEvent(Event event) {
      int topPixel = this.owner.textWidget.getTopPixel();
      if(this.owner.lastTopPixel != topPixel) {
         this.owner.lastTopPixel = topPixel;
         this.owner.onScrolled();
      }

   }
}

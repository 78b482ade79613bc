/*
 * Paint listener that draws border lines in the widget shadow color along the edges of the widget
 * being painted, choosing the sides from the panel's separator and bottom visibility. With a
 * default visibility it draws only side lines; without one it draws both sides and, if asked, the
 * bottom edge.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BorderPainter3
   implements Listener
{
   private Boolean defaultVisible;
   private boolean drawBottom;
   private SplitPanel panel;

   BorderPainter3(SplitPanel panel, Boolean defaultVisible, boolean drawBottom) {
      this.panel = panel;
      this.defaultVisible = defaultVisible;
      this.drawBottom = drawBottom;
   }

   @Override
   public final void handleEvent(Event event) {
      event.gc.setForeground(this.panel.model.getWidgetShadowColor());
      // In this branch, the first line follows the separator's side setting, or falls back to the
      // left edge when only the bottom canvas shows; the second line's side is then fixed by
      // defaultVisible.
      if(this.defaultVisible != null) {
         if(this.panel.isSeparatorVisible()) {
            SplitPanel.drawVerticalLine(event, this.panel.isBottomFirst());
         } else if(this.panel.isBottomVisible()) {
            SplitPanel.drawVerticalLine(event, true);
         }

         SplitPanel.drawVerticalLine(event, this.defaultVisible);
         return;
      }

      SplitPanel.drawVerticalLine(event, true);
      SplitPanel.drawVerticalLine(event, false);
      if(this.drawBottom) {
         SplitPanel.drawHorizontalLine(event, false);
      }

   }
}

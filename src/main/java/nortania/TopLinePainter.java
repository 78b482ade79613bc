/*
 * Paint listener that draws one line in the widget shadow color across the top row of the painted
 * widget.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TopLinePainter
   implements Listener
{
   private SplitPanel panel;

   TopLinePainter(SplitPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void handleEvent(Event event) {
      event.gc.setForeground(this.panel.model.getWidgetShadowColor());
      SplitPanel.drawHorizontalLine(event, true);
   }
}

/*
 * Paints a one-pixel border around the control that fires the event, in the color scheme's shadow
 * color; SliderPanel adds it as a Paint listener.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BorderPainter2 implements Listener {

	private SliderPanel panel;

	BorderPainter2(SliderPanel host) {

		panel = host;
	}

	@Override
	public final void handleEvent(Event evt) {

		evt.gc.setForeground(panel.listener.getWidgetShadowColor());
		Point point = ((Control) evt.widget).getSize();
		// Subtracting one keeps the right and bottom edges inside the control, e.g. a 100x20
		// control gets a rectangle from 0,0 to 99,19.
		evt.gc.drawRectangle(0, 0, point.x - 1, point.y - 1);
	}
}

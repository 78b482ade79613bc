/*
 * Paint listener that draws a one-pixel rectangle in the system list-background color inside a
 * BorderedPanel's inner composite. For a 200x100 composite the rectangle starts at (1,1) and spans
 * pixels 1 to 198 across and 1 to 98 down.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BorderPaintListener implements Listener {

	private BorderedPanel owner;

	BorderPaintListener(BorderedPanel p){
		owner = p;
	}

	public final void handleEvent(Event event) {
		event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		Point size = owner.inner.getSize();
		event.gc.drawRectangle(1, 1, size.x - 3, size.y - 3);
	}
}

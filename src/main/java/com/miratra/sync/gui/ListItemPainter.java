/*
 * Paint listener for the leak dialog's preview canvas. It looks up the object at the list's
 * selected index in trackedObjects and renders it according to its type. A color fills the client
 * area, a cursor becomes the canvas cursor, a font prints its name, height and style for each
 * FontData, an image is drawn at the origin, and a region prints its bounds. Disposed objects and
 * other types leave the canvas unpainted.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ListItemPainter implements Listener {

	private ResourceLeakDialog owner;

	ListItemPainter(ResourceLeakDialog d){
		owner = d;
	}

	public final void handleEvent(Event event) {
		ResourceLeakDialog dialog = owner;
		Event evt = event;
		// The cursor is cleared on every paint, so a cursor from a previous selection does not
		// stay once another item, or no item, is selected.
		dialog.canvas.setCursor(null);
		int selectionIndex = dialog.objectList.getSelectionIndex();
		if (selectionIndex != -1) {
			GC gc = evt.gc;
			// This relies on the list entries being in the same order as trackedObjects.
			Object object = dialog.trackedObjects[selectionIndex];
			if (object instanceof Color) {
				Color color = (Color) object;
				if (!color.isDisposed()) {
					gc.setBackground(color);
					gc.fillRectangle(dialog.canvas.getClientArea());
				}
			} else {
				if (object instanceof Cursor) {
					Cursor cursor = (Cursor) object;
					if (!cursor.isDisposed()) {
						dialog.canvas.setCursor(cursor);
					}
				} else {
					if (object instanceof Font) {
						Font font = (Font) object;
						if (!font.isDisposed()) {
							gc.setFont(font);
							FontData[] fd = gc.getFont().getFontData();
							String string = "";
							String lineDelim = dialog.stackTraceText.getLineDelimiter();
							for (int i = 0; i < fd.length; i++) {
								FontData f = fd[i];
								// When both the bold and italic bits are set, the text reads BOLD
								// ITALIC; a style of 0 stays NORMAL.
								String style = "NORMAL";
								int styleBits = f.getStyle();
								if (styleBits != 0) {
									if ((styleBits & SWT.BOLD) != 0) {
										style = "BOLD ";
									}
									if ((styleBits & SWT.ITALIC) != 0) {
										style += "ITALIC";
									}
								}
								// Writes one line per FontData entry, such as Sans 10 NORMAL,
								// ending each line with the stack-trace text's line delimiter.
								string = string + f.getName() + " " + f.getHeight() + " " + style + lineDelim;
							}
							gc.drawString(string, 0, 0);
						}
					} else {
						if (object instanceof Image) {
							Image image = (Image) object;
							if (!image.isDisposed()) {
								gc.drawImage(image, 0, 0);
							}
						} else {
							if (object instanceof Region) {
								Region region = (Region) object;
								if (!region.isDisposed()) {
									Rectangle rect = region.getBounds();
									gc.drawString(rect.toString(), 0, 0);
								}
							}
						}
					}
				}
			}
		}
	}
}

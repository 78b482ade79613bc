/*
 * Contract for a plug-in to a styled text widget: it is attached with a color scheme, refreshed
 * and detached, adds context-menu items, and maps a pixel row to a value.
 */
package nortania;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuBuilder;

public interface EditorExtension {
   void attach(QStyledText text, ColorScheme scheme);

   void refresh();

   void detach();

   void populateMenu(Menu menu, Point pt, MenuBuilder builder);

   Integer getLineValue(int pixelY);
}

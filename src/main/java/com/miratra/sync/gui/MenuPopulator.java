/*
 * Callback that fills a menu, given the point where it opens.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

public interface MenuPopulator {

  void populateMenu(Menu menu, Point point);

}

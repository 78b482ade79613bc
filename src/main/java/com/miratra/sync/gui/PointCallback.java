/*
 * Callback that Tooltip tells the hover point just before it creates a popup.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;

public interface PointCallback {

  void onShow(final Point point);

}

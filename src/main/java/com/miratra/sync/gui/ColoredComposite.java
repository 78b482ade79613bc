/*
 * A tab folder that sizes its child controls through ControlMetrics and asks WidgetUtils to focus
 * each control as it is attached. The border flag only chooses the style bit.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.TabFolder2;

final class ColoredComposite extends TabFolder2 {

  public ColoredComposite( @NotNull Composite parent, boolean border ) {
    // The style is SWT.BORDER when border is true and SWT.FLAT otherwise. The third argument is a
    // system color looked up with the BorderedPanel.BORDER_WIDTH constant.
    super( parent, (border ? SWT.BORDER : SWT.FLAT), parent.getDisplay().getSystemColor( BorderedPanel.BORDER_WIDTH ) );
  }

  @Override
  public final Point computeSize( Control ctrl, boolean defaultSize ) {
    return ControlMetrics.computeSize( ctrl, defaultSize );
  }

  @Override
  protected final void attachControl( Control ctrl ) {
    // Called by the folder when a control is attached, so focus follows the control that was just
    // shown.
    WidgetUtils.focusIfNotFocused( ctrl );
  }
}

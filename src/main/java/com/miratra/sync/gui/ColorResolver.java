/*
 * Computes an SWT color for the control that will use it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public interface ColorResolver {
	public Color resolve (@NotNull Control aContext);
}

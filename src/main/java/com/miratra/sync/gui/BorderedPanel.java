/*
 * Wraps a parent composite in an inner composite laid out as a three-column grid, with fixed outer
 * columns and rows around one growing cell, so that a single child gets a margin on each side. The
 * three factories choose, per platform, the value passed for the outer rows and columns and
 * whether a top row exists. The Windows variants pass 2 instead of 1 and also register
 * BorderPaintListener to paint a rectangle. Callers add exactly one child to getInner() and then
 * call layoutChild, which places that child in the growing row.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import nortania.GridBuilder;
import nortania.GuiUtils;
import nortania.Platform;
import nortania.SystemProperties;

public final class BorderedPanel {

	private static final boolean flatLook = SystemProperties.getBoolean("flatLook", false);
	/**
	 * Chosen once at class load from the flatLook system property, which defaults to false. The
	 * constructor passes this value to getSystemColor as the color id for the inner background.
	 */
	public static final int BORDER_WIDTH = flatLook ? 19 : 18;

	final Composite inner;
	private final GridBuilder borderLayout;
	/**
	 * Row index returned by addGrowRow; layoutChild places the child in this row.
	 */
	private final int margin;

	public static BorderedPanel create(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new BorderedPanel(parent, 1, true);
	}

	public static BorderedPanel createAdaptive(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (Platform.isWindows()) {
			BorderedPanel panel = createWithPaintBorder(parent);
			if (panel == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}
			return panel;
		}
		return new BorderedPanel(parent, 1, true);
	}

	public static BorderedPanel createForPlatform(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		BorderedPanel panel;
		if (Platform.isWindows()) {
			panel = createWithPaintBorder(parent);
			if (panel == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}
			return panel;
		}
		if (Platform.isMacOs()) {
			// On macOS the panel gets no top row.
			return new BorderedPanel(parent, 1, false);
		}
		return new BorderedPanel(parent, 1, true);
	}

	/**
	 * Builds the columns as showMode, grow, showMode, and the rows as an optional showMode top
	 * row, a grow row and a showMode bottom row. Passing showAsBorder as false drops only the top
	 * row.
	 */
	private BorderedPanel(Composite parent, int showMode, boolean showAsBorder){
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		inner = ClientAreaWrapper.wrap(parent);
		inner.setData("miratra.border", Boolean.FALSE);
		inner.setBackground(parent.getDisplay().getSystemColor(BORDER_WIDTH));
		borderLayout = GridBuilder.forComposite(inner);
		borderLayout.addColumn(showMode);
		borderLayout.addGrowColumn();
		borderLayout.addColumn(showMode);
		if (showAsBorder) borderLayout.addRow(showMode);
		margin = borderLayout.addGrowRow();
		borderLayout.addRow(showMode);
	}

	public final Composite getInner() {
		Composite composite;
		if ((composite = inner) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}

	/**
	 * Precondition: inner has exactly one child, which GuiUtils asserts. That child is placed in
	 * the grow row with column argument 1, and inner is returned so the call can be chained.
	 */
	public final Composite layoutChild() {
		Control[] children = inner.getChildren();
		GuiUtils.assertEquals(children.length, 1);
		Control child = children[0];
		borderLayout.place(child, margin, 1);
		Composite composite;
		if ((composite = inner) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}

	private static BorderedPanel createWithPaintBorder(Composite parent) {
		BorderedPanel panel;
		(panel = new BorderedPanel(parent, 2, true)).inner.addListener(SWT.Paint, new BorderPaintListener(panel));
		return panel;
	}
}

package com.miratra.sync.gui;

/**
 * Widths of the four borders of an area, in pixels.
 */
public final class EdgeInsets {
	public final int top;
	public final int left;
	public final int bottom;
	public final int right;

	/**
	 * The argument order is top, left, bottom, right, not clockwise.
	 */
	public EdgeInsets(final int top, final int left, final int bottom, final int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}

/*
 * Draws the line-number gutter beside the editor text. refresh measures the line count in the
 * editor font to fix the gutter width, which getExtent reports. onPaint right-aligns the one-based
 * number of each visible line and overlays half-transparent one-pixel bands in each line's color
 * and border color. refresh must run before the first paint, or the width is still zero.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

public final class LineNumberRuler extends BorderedCanvas {

	private static int SPACING = 1;

	private final TreeModel model;

	private int width;

	public LineNumberRuler(@NotNull Composite owner, @NotNull TreeModel model, @NotNull ColorScheme listener) {

		super(owner, listener);
		this.model = model;
	}

	@Override
	public final void refresh() {

		GC gc = new GC(model.getTextWidget());

		try {
			gc.setFont(model.getFont());
			// Adds five pixels of padding on each side, e.g. 250 lines drawn 21 pixels wide give a
			// width of 21 + 10 = 31.
			width = gc.stringExtent(String.valueOf(model.size())).x + 5 + 5;

		} finally {
			gc.dispose();
		}
	}

	@Override
	public final int getExtent() {

		return width;
	}

	@Override
	protected final void onPaint(@NotNull Event evt) {

		if (!model.isEnabled())
			return;

		evt.gc.setFont(model.getFont());

		int topMostLine = model.getFirstVisibleLine();

		int bottomMostLine = model.getLastVisibleLine();

		for (int i = topMostLine; i <= bottomMostLine; ++i) {

			// SPACING turns the zero-based line index into the one-based number shown.
			String lineNumberLabel = String.valueOf(i + SPACING);

			int textWidth = evt.gc.stringExtent(lineNumberLabel).x;

			// Right-aligns against the right padding, e.g. width 31 and a 14-pixel label give an
			// indent of 31 - 5 - 14 = 12.
			int indent = width - 5 - textWidth;

			int lineTop = model.getLinePixel(i);
			evt.gc.drawString(lineNumberLabel, indent, lineTop);
		}

		TextColorProvider colorProvider = model.getColorThemeProvider();

		int oldAlpha = evt.gc.getAlpha();

		evt.gc.setAlpha(128);

		for (int i = topMostLine; i <= bottomMostLine; ++i) {
			int lineY = model.getLinePixel(i) - 1;
			Color lineColor;
			if ((lineColor = colorProvider.getForeground(i, model, false)) != null) {
				evt.gc.setBackground(lineColor);
				evt.gc.fillRectangle(0, lineY + 1, width, 1);
			}

			Color strokeColor;
			if ((strokeColor = colorProvider.getBorderColor(i, model, false)) != null) {
				evt.gc.setBackground(strokeColor);
				// The border band lies one pixel above the line top plus the line's height, which
				// is the line's bottom edge.
				int strokeY = lineY + model.getLineHeightAt(i, false);
				evt.gc.fillRectangle(0, strokeY, width, 1);
			}
		}

		evt.gc.setAlpha(oldAlpha);
	}
}

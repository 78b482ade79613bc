/*
 * Draws extra rows beneath editor lines for items tied to a line, and maps mouse positions back to
 * those items. getLineValue reports the extra height each line needs, and the Paint handler fills
 * one band of rowHeight per item below the line's text. itemAt turns a y pixel into the item whose
 * band contains it; the cursor, click, context-menu and hover-tooltip handling all rely on it.
 * attach must run first, because it sets the styledText, colors and rowHeight and creates the
 * font; detach removes the listeners and releases the font and tooltip.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.Tooltip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.Nullable;

public final class StyledLineDecorator
	implements Listener, EditorExtension
{
	@Nullable
	@Override
	public final Integer getLineValue(int lineIndex)
	{
		// Example: with rowHeight 16 and two items on a line, this returns 32; a line without
		// items returns null rather than 0.
		final List<TransferHandler> lineItems;
		if (null == (lineItems = this.itemsByLine.get(lineIndex)))
			return null;

		return this.rowHeight * lineItems.size();
	}

	@Override
	public final void attach(final QStyledText styledText, final ColorScheme colorScheme)
	{
		if (null == styledText)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (null == colorScheme)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		this.styledText = styledText;
		this.colors = colorScheme;

		final FontData fontData = styledText.getFont().getFontData()[0];
		// Adds three pixels of padding above and below the font's point height, so a 10-point font
		// gives 16-pixel rows.
		this.rowHeight = 3 + fontData.getHeight() + 3;

		styledText.addListener(SWT.MouseDown, StyledLineDecorator.this);
		styledText.addListener(SWT.MouseMove, StyledLineDecorator.this);
		styledText.addListener(SWT.MouseUp, StyledLineDecorator.this);

		styledText.addListener(SWT.Paint, StyledLineDecorator.this);
		styledText.addListener(SWT.Resize, StyledLineDecorator.this);

		this.refresh();

		this.hoverTip = new Tooltip(styledText);
		this.hoverTip.setCallback(new HoverTipListener(this));
		this.hoverTip.setTimeout(10 * 1000);
	}

	@Override
	public final void populateMenu(final Menu result, final Point location, final MenuBuilder menuBuilder)
	{
		if (null == result)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (null == location)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		if (null == menuBuilder)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		final int y = location.y;
		this.itemAt(y);
		this.styledText.getLineIndex(y);

		menuBuilder.addSeparator();

		if (null != this.marker)
		{
			menuBuilder.addSeparator();
		}
	}

	@Override
	public final void detach()
	{
		GuiUtils.requireNotNull(this.styledText);

		this.styledText.removeListener(SWT.MouseDown, StyledLineDecorator.this);
		this.styledText.removeListener(SWT.MouseMove, StyledLineDecorator.this);
		this.styledText.removeListener(SWT.MouseUp, StyledLineDecorator.this);

		this.styledText.removeListener(SWT.Paint, StyledLineDecorator.this);
		this.styledText.removeListener(SWT.Resize, StyledLineDecorator.this);

		// The font was created by refresh, and both it and the tooltip are null after this;
		// attaching again runs refresh and rebuilds them.
		this.font.dispose();
		this.font = null;

		this.hoverTip.uninstall();
		this.hoverTip = null;
	}

	@Override
	public final void refresh()
	{
		GuiUtils.requireNotNull(this.styledText);

		// Pick the largest font size whose line height does not exceed the text's line height.

		final GC gc = new GC(this.styledText);
		try
		{
			final int defaultLineSpacing = gc.getFontMetrics().getHeight();
			final FontData source = SwtUi.getLogger().getSystemFont().getFontData()[0];
			// The search uses the pixel line height as the starting point size and moves one step
			// at a time. A size that is too tall shrinks until it fits, and a smaller one grows
			// until it matches or overshoots. Example: with a default of 15 px, size 15 measuring
			// 20 drops to 14, 13 and so on, and the loop stops at the first size measuring at most
			// 15.
			int fontSize = defaultLineSpacing;
			boolean wasTooBig = false;

			while (true)
			{
				// Each trial font is disposed before the next one is made, so only the final size
				// stays in this.font.
				if (null != this.font)
					this.font.dispose();

				final FontData fontData = new FontData(source.getName(), fontSize, source.getStyle());
				this.font = new Font(gc.getDevice(), fontData);
				gc.setFont(this.font);

				final int lineSpacing;
				if (defaultLineSpacing <= (lineSpacing = gc.getFontMetrics().getHeight()))
				{
					// At size 0, a font that is still too tall is accepted instead of going
					// negative.
					if (lineSpacing > defaultLineSpacing && fontSize > 0)
					{
						--fontSize;
						wasTooBig = true;
					}
					else
					{
						break;
					}
				}
				else if (wasTooBig)
				{
					break;
				}
				else
				{
					++fontSize;
				}
			}
		}
		finally
		{
			gc.dispose();
		}
	}

	@Override
	public final void handleEvent(final Event event)
	{
		if (event.type == SWT.Paint)
		{
			final GC gc = event.gc;
			final StyledLineDecorator decor = StyledLineDecorator.this;

			gc.setFont(decor.font);
			final Color bgColor = decor.colors.getCommentBackgroundColor();

			final Rectangle clipping = gc.getClipping();
			final int startLine = decor.styledText.getLineIndex(clipping.y);
			final int endLine = decor.styledText.getLineIndex(clipping.y + clipping.height);

			final Rectangle ca = decor.styledText.getClientArea();
			final int bgWidth = ca.width;

			for (int i = startLine; i <= endLine; ++i)
			{
				final List<TransferHandler> lineItems = decor.itemsByLine.get(i);
				if (null == lineItems)
					continue;

				final int offset = decor.styledText.getOffsetAtLine(i);

				final int baseLineH = decor.styledText.getLineHeight(offset);
				final int lineSpacing = decor.styledText.getLineSpacingAt(i);

				int yPixel = decor.styledText.getLinePixel(i);
				// Bands start right below the text part of the line, the same origin that itemAt
				// uses for hit-testing.
				yPixel += baseLineH;

				final int rendpy = yPixel;

				for (final TransferHandler item : lineItems)
				{
					// Each item must report the line it is stored under, and all of a line's bands
					// must fit within the spacing reserved through getLineValue.
					GuiUtils.assertTrue(i == item.getOperations());

					gc.setBackground(bgColor);
					gc.fillRectangle(ca.x, yPixel, bgWidth, decor.rowHeight);

					yPixel += decor.rowHeight;
					GuiUtils.assertTrue(yPixel <= rendpy + lineSpacing);
				}
			}
		}
		else if (event.type == SWT.MouseMove)
		{
			final StyledLineDecorator decor = StyledLineDecorator.this;

			final TransferHandler hoverItem = decor.itemAt(event.y);

			if (null != hoverItem)
			{
				decor.styledText.setCursor(event.display.getSystemCursor(SWT.CURSOR_HAND));
			}
			else
			{
				decor.styledText.setCursor(null);
			}
		}
		else if (event.type == SWT.MouseDown)
		{
			final StyledLineDecorator decor = StyledLineDecorator.this;

			decor.pressPoint = null;
			final TransferHandler pressedItem = decor.itemAt(event.y);

			// In SWT, a MouseDown's stateMask does not yet include the pressed button, so only a
			// left press with no other mouse button held is accepted.
			if (null != pressedItem && event.button == 1 && 0 == (event.stateMask & SWT.BUTTON_MASK))
			{
				decor.pressPoint = new Point(event.x, event.y);
			}
		}
		else if (event.type == SWT.MouseUp)
		{
			final StyledLineDecorator decor = StyledLineDecorator.this;

			if (null != decor.pressPoint)
			{
				// On MouseUp the stateMask still includes the released button, so a value of
				// exactly BUTTON1 means only the left button was down.
				if (event.button == 1 && SWT.BUTTON1 == (event.stateMask & SWT.BUTTON_MASK))
				{
					final int dx = event.x - decor.pressPoint.x;
					final int dy = event.y - decor.pressPoint.y;

					// The release counts as a click only if the pointer moved less than 3 pixels:
					// dx 2 and dy 2 give 8 and are accepted, while dx 3 and dy 0 give 9 and are
					// rejected.
					if (dx * dx + dy * dy < 3 * 3)
					{
						decor.itemAt(event.y);
					}
				}

				decor.pressPoint = null;
			}
		}
		else if (event.type == SWT.Resize)
		{
			final StyledLineDecorator decor = StyledLineDecorator.this;
			decor.redrawVisible();
		}
	}

	private void redrawVisible()
	{
		// Repaints each visible line that has items, across the full client width, covering its
		// text height plus the extra spacing where the bands are drawn.
		final Rectangle ca = this.styledText.getClientArea();
		final int topLine = this.styledText.getLineIndex(ca.y);
		final int bottomLine = this.styledText.getLineIndex(ca.y + ca.height);

		for (int i = topLine; i <= bottomLine; ++i)
		{
			final List<TransferHandler> lineItems = this.itemsByLine.get(i);
			if (null == lineItems)
				continue;

			final int yPixel = this.styledText.getLinePixel(i);
			final int offset = this.styledText.getOffsetAtLine(i);
			final int baseLineH = this.styledText.getLineHeight(offset);

			final int lineSpacing = this.styledText.getLineSpacingAt(i);

			this.styledText.redraw(ca.x, yPixel, ca.width, baseLineH + lineSpacing, false);
		}
	}

	/**
	 * Must be sorted by getOperations, because itemAt binary-searches this list and then scans
	 * neighbours on the same line.
	 */
	private List<TransferHandler> items;
	/**
	 * Groups the same items by line index; on each line the order must match items, so that
	 * painted band n and hit-test row n are the same item.
	 */
	private Map<Integer, List<TransferHandler>> itemsByLine = new HashMap<>();
	private QStyledText styledText;
	private ColorScheme colors;
	private int rowHeight;
	private Font font;
	private Object marker;

	/**
	 * Set by a qualifying left press on an item and cleared by the next MouseUp.
	 */
	private Point pressPoint;
	Tooltip hoverTip;

	final TransferHandler itemAt(final int yPx)
	{
		final int lineIdx = this.styledText.getLineIndex(yPx);

		// Items live below the text of the line, inside the line's full rendered height.

		final int lineYPx = this.styledText.getLinePixel(lineIdx);
		final int lineH = this.styledText.getRenderedLineHeight(lineIdx);
		// The point is past this line's full rendered height, so it is inside none of the line's
		// bands.
		if (yPx > lineYPx + lineH)
		{
			return null;
		}

		final int offset = this.styledText.getOffsetAtLine(lineIdx);
		final int baseLineH = this.styledText.getLineHeight(offset);
		// Points on the line's own text, above the bands, do not hit an item.
		if (yPx < lineYPx + baseLineH)
		{
			return null;
		}

		// Check if inside one of the items.

		final Hasher comparator = new LineIndexComparator(this, lineIdx);

		// Binary search for any item on this line.
		int low = 0;
		int high = this.items.size() - 1;
		int firstInRange;
		while (true)
		{
			if (low > high)
			{
				// A miss is encoded as -(insertion point + 1), as in Arrays.binarySearch; only the
				// sign is used below.
				firstInRange = -(low + 1);
				break;
			}

			final int mid = (low + high) >> 1;
			final int cmp = comparator.hash(this.items.get(mid));
			if (cmp < 0)
			{
				low = mid + 1;
				continue;
			}

			if (cmp <= 0)
			{
				firstInRange = mid;
				break;
			}

			high = mid - 1;
		}

		if (firstInRange < 0)
		{
			return null;
		}

		// The search may land on any item of the line, so this steps back to the line's first
		// item.
		while (firstInRange > 0)
		{
			final TransferHandler previous = this.items.get(firstInRange - 1);
			if (previous.getOperations() != lineIdx)
				break;

			--firstInRange;
		}

		// Finds which band the point falls in: with lineYPx 100, baseLineH 18, rowHeight 16 and
		// yPx 140, (140 - 100 - 18) / 16 = 1, which is the line's second item.
		int indexInRow = (yPx - lineYPx - baseLineH) / this.rowHeight;

		// Counts down through this line's items; an index past the last one falls through to null.
		for (int i = firstInRange; i < this.items.size(); ++i)
		{
			final TransferHandler item = this.items.get(i);
			if (item.getOperations() != lineIdx)
				break;

			if (0 == indexInRow--)
				return item;
		}

		return null;
	}
}

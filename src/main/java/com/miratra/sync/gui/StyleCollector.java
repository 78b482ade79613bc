/*
 * Receives style callbacks from a MarkupParser render pass and turns them into SWT StyleRanges in
 * a shared list, while bullet markers go straight onto the StyledText. StyledRow.fillControl sets
 * the plain text, renders with this collector, then applies the collected ranges.
 */
package com.miratra.sync.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

import nortania.StyleListener;

final class StyleCollector implements StyleListener {

  private List ranges;
  private StyledText text;
  private StyledRow owner;

  StyleCollector(final StyledRow row, final List ranges, final StyledText text) {
    this.owner = row;
    this.ranges = ranges;
    this.text = text;
  }

  @Override
  public final void applyStyle(final int start, final int end, final boolean bold, final boolean italic, final boolean underline) {
    final StyleRange range = new StyleRange();
    range.start = start;
    // Offsets are half-open: start 4 and end 9 give a 5-character range.
    range.length = end - start;
    range.fontStyle = 0
      | (bold ? SWT.BOLD : 0)
      | (italic ? SWT.ITALIC : 0);
    range.underline = underline;
    ranges.add(range);
  }

  @Override
  public final void applyLink(final int start, final int end, final String url) {
    final StyleRange range = new StyleRange();
    range.start = start;
    range.length = end - start;
    range.underline = true;
    range.underlineStyle = SWT.UNDERLINE_LINK;
    range.data = url;
    ranges.add(range);
  }

  @Override
  public final void applyCaret(final int lineNum, final int lineIndex) {
    // Caret lines get a copy of the owner's bullet style plus a wrap indent of the bullet width,
    // so wrapped lines align after the bullet.
    text.setLineBullet(lineIndex, 1, new Bullet(owner.bullet));
    text.setLineWrapIndent(lineIndex, 1, owner.bullet.metrics.width);
  }

}

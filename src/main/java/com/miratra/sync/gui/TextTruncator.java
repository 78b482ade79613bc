/*
 * Shortens text with an ellipsis so that its pixel width fits a limit, either for a plain string
 * or for a single-line TextLayout. Subclasses define only where and how the cut is made, through
 * truncateAt. truncate searches for the largest cut index that fits, and truncateLayout applies it
 * fragment by fragment while keeping each range's style.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;

import nortania.GuiUtils;

public abstract class TextTruncator {
  /**
   * Shared instances; neither subclass holds any state.
   */
  public static final TextTruncator END_ELLIPSIS = new EndTruncator();
  public static final TextTruncator MIDDLE_ELLIPSIS = new MiddleTruncator();

  protected abstract String truncateAt(String text, int idx);

  protected TextTruncator() {
    super();
  }

  public final String truncate(final String text, final int length, final GC gc) {
    int prevIdx = 0;
    int prevExtent;
    int nextIdx = text.length();
    int nextExtent = gc.stringExtent(text).x;
    // Text that already fits is returned unchanged, with no ellipsis.
    if (nextExtent <= length) {
      return text;
    }
    prevExtent = gc.stringExtent(this.truncateAt(text, prevIdx)).x;
    // If even the cut at index 0 is too wide, that shortest form is returned, though it may still
    // overflow.
    if (prevExtent >= length) {
      return this.truncateAt(text, prevIdx);
    } else {
      // interpolate the cut position from the extents measured so far
      while (prevIdx + 1 != nextIdx) {
        int candidateIdx = prevIdx + (int) (((double) length - prevExtent) / (nextExtent - prevExtent) * (nextIdx - prevIdx));
        candidateIdx = GuiUtils.clamp(prevIdx + 1, candidateIdx, nextIdx - 1);
        final String candidate = this.truncateAt(text, candidateIdx);
        final int candidateExtent = gc.stringExtent(candidate).x;
        if (candidateExtent < length) {
          prevIdx = candidateIdx;
          prevExtent = candidateExtent;
        } else {
          // An exact fit ends the search early.
          if (candidateExtent <= length) {
            return candidate;
          }
          nextIdx = candidateIdx;
          nextExtent = candidateExtent;
        }
      }
      // With adjacent indices, the cut at prevIdx is the widest that stays under the limit.
      return this.truncateAt(text, prevIdx);
    }
  }

  public final void truncateLayout(final TextLayout layout, final int maxWidth, final GC gc) {
    final int fullWidth = layout.getBounds().width;
    if (fullWidth <= maxWidth) {
      return;
    } else if (layout.getLineCount() > 1) {
      return;
    } else {
      final Font initialFont = gc.getFont();
      final int[] ranges = layout.getRanges();
      final String textFull = layout.getText();
      final List fragments = new ArrayList();
      int idx = 0;
      // getRanges gives start,end pairs for the styled ranges; the gaps between them become
      // unstyled fragments so that the whole text is covered.
      for (int i = 0; i < ranges.length; i += 2) {
        if (idx < ranges[i]) {
          fragments.add(new TextFragment(idx, ranges[i] - 1, layout));
        }
        fragments.add(new TextFragment(ranges[i], ranges[i + 1], layout));
        idx = ranges[i + 1] + 1;
      }
      if (idx < textFull.length()) {
        fragments.add(new TextFragment(idx, textFull.length() - 1, layout));
      }
      int excess = fullWidth - maxWidth;
      // shorten the longest fragment not yet shortened until the layout fits
      TextFragment chosen;
      do {
        int maxLength = 0;
        chosen = null;
        final Iterator iterator = fragments.iterator();
        while (iterator.hasNext()) {
          final TextFragment frag = (TextFragment) iterator.next();
          final int fragLength = frag.text.length();
          // The strict comparison picks the first of equally long fragments, and each fragment is
          // shortened at most once, so the loop ends when all are done even if excess remains.
          if (fragLength > maxLength && !frag.shortened) {
            chosen = frag;
            maxLength = fragLength;
          }
        }

        if (chosen != null) {
          final Rectangle fragSize = layout.getBounds(chosen.start, chosen.end());
          gc.setFont(chosen.style != null ? chosen.style.font : layout.getFont());
          // The fragment's budget is its width minus the remaining excess; when the excess is
          // larger, truncate gets a non-positive limit and returns the cut at index 0.
          chosen.text = this.truncate(chosen.text, fragSize.width - excess, gc);
          chosen.shortened = true;
          final Point fragCollapsedSize = gc.textExtent(chosen.text);
          // Example: with excess 50, a fragment 120 wide shortened to 68 leaves excess -2, which
          // ends the loop.
          excess -= fragSize.width - fragCollapsedSize.x;
          final StringBuilder textBuilder = new StringBuilder();
          for (final Iterator iterator2 = fragments.iterator(); iterator2.hasNext();) {
            final TextFragment frag2 = (TextFragment) iterator2.next();
            // Offsets are recomputed because each shortened fragment shifts everything after it,
            // and styles are then re-applied at the new positions.
            frag2.start = textBuilder.length();
            textBuilder.append(frag2.text);
          }
          layout.setText(textBuilder.toString());
          for (final Iterator iterator3 = fragments.iterator(); iterator3.hasNext();) {
            final TextFragment frag3 = (TextFragment) iterator3.next();
            if (frag3.style != null) {
              layout.setStyle(frag3.style, frag3.start, frag3.end());
            }
          }
        }
      } while (excess > 0 && chosen != null);
      // Restores the GC font that was changed while measuring fragments.
      gc.setFont(initialFont);
    }
  }
}

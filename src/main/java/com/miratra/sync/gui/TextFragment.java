/*
 * Piece of a TextLayout's text with the style at its start, which TextTruncator shortens and
 * re-positions. The constructor's second argument and end() are both inclusive end indices.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;

final class TextFragment  {
  String text;

  TextStyle style;

  int start;

  boolean shortened;

  public TextFragment(final int start, final int length, final TextLayout layout) {
    this.start = start;
    this.text = layout.getText().substring(start, length + 1);
    this.style = layout.getStyle(start);
  }

  public final int end() {
    return this.start + this.text.length() - 1;
  }
}

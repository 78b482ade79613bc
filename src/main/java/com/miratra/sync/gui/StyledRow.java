/*
 * Shows markup as read-only, wrapping StyledText with no caret, the parent's background and link
 * hover handling. LabeledComposite.init creates the text through createControl and fills it twice
 * through fillControl: once with spaces replaced by line breaks for measuring, once with the real
 * markup.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import nortania.MarkupParser;

final class StyledRow extends LabeledComposite {

  /**
   * Bullet style that StyleCollector copies for caret lines.
   */
  final StyleRange bullet;
  private Font font;
  private LinkHandler styleSource;

  StyledRow(final String text, final int absoluteWidth, final int[] minWidth, final Composite parent, final Font defaultFont, final LinkHandler styleSource, final StyleRange bullet) {
    super(parent);
    // assigned before init() because init calls createControl() and fillControl()
    this.font = defaultFont;
    this.styleSource = styleSource;
    this.bullet = bullet;
    init(text, absoluteWidth, minWidth);
  }

  @Override
  protected final void fillControl(final String markup, final Control control) {
    final StyledText text = (StyledText) control;
    final StyledRow self = this;

    final MarkupParser parser = new MarkupParser(markup);
    // Plain text goes in first, because the collected ranges and bullets refer to its offsets and
    // lines.
    text.setText(parser.getText());
    final List styles = new ArrayList();
    parser.render(new StyleCollector(self, styles, text));
    text.setStyleRanges((StyleRange[]) styles.toArray(new StyleRange[styles.size()]));
  }

  @Override
  protected final Control createControl() {
    final StyledText text = new StyledText(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
    text.setCaret(null);
    text.setBackground(getBackground());
    text.setFont(font);
    LinkHoverListener.install(text, styleSource);
    return text;
  }

}

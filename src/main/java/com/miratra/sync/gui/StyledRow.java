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
   * The bullet is shown on lines that the parser reports through applyCaret().
   */
  StyleRange bullet;
  private Font font;
  private LinkHandler styleSource;
  /**
   * The values of the row under construction, kept until createControl() takes them: the super
   * constructor calls createControl() and fillControl() before the constructor body could assign
   * the fields. Rows are built on the SWT thread only.
   */
  private static Font pendingFont;
  private static LinkHandler pendingStyleSource;
  private static StyleRange pendingBullet;

  StyledRow(final String text, final int absoluteWidth, final int[] minWidth, final Composite parent, final Font defaultFont, final LinkHandler styleSource, final StyleRange bullet) {
    super(text, absoluteWidth, minWidth, hold(parent, defaultFont, styleSource, bullet));
  }

  private static Composite hold(final Composite parent, final Font defaultFont, final LinkHandler styleSource, final StyleRange bullet) {
    // assigned before super() because the super constructor calls createControl() and fillControl()
    pendingFont = defaultFont;
    pendingStyleSource = styleSource;
    pendingBullet = bullet;
    return parent;
  }

  @Override
  protected final void fillControl(final String markup, final Control control) {
    final StyledText text = (StyledText) control;
    final StyledRow self = this;

    final MarkupParser parser = new MarkupParser(markup);
    text.setText(parser.getText());
    final List styles = new ArrayList();
    parser.render(new StyleCollector(self, styles, text));
    text.setStyleRanges((StyleRange[]) styles.toArray(new StyleRange[styles.size()]));
  }

  @Override
  protected final Control createControl() {
    this.font = pendingFont;
    this.styleSource = pendingStyleSource;
    this.bullet = pendingBullet;
    pendingFont = null;
    pendingStyleSource = null;
    pendingBullet = null;
    final StyledText text = new StyledText(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
    // Without a caret the read-only text behaves like a label.
    text.setCaret(null);
    text.setBackground(getBackground());
    text.setFont(font);
    LinkHoverListener.install(text, styleSource);
    return text;
  }

}

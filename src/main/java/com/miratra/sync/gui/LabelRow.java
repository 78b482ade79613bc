/*
 * Row showing plain text in a wrapping SWT Label with a given font. LabeledComposite.init builds
 * the label through createControl and sets its text through fillControl, first with one word per
 * line for measuring, then as given.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class LabelRow extends LabeledComposite {

  private Font font;

  LabelRow(final String text, final int absoluteWidth, final int[] minWidth, final Composite parent, final Font font) {
    super(parent);
    // assigned before init() because init calls createControl()
    this.font = font;
    init(text, absoluteWidth, minWidth);
  }

  @Override
  protected final void fillControl(final String newText, final Control control) {
    ((Label) control).setText(newText);
  }

  @Override
  protected final Control createControl() {
    Label label = new Label(this, SWT.WRAP);
    label.setFont(font);
    return label;
  }

}

package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

final class LinkRow extends LabeledComposite {

  private Font font;
  private SelectionListener listener;

  LinkRow(final String text, final int absoluteWidth, final int[] minWidth, final Composite parent, final Font font, final SelectionListener listener) {
    super(parent);
    // assigned before init() because init calls createControl()
    this.font = font;
    this.listener = listener;
    // The listener must already be set when init calls createControl(). Otherwise a null listener
    // would be registered.
    init(text, absoluteWidth, minWidth);
  }

  @Override
  protected final void fillControl(final String newText, final Control control) {
    ((Link) control).setText(newText);
  }

  @Override
  protected final Control createControl() {
    final Link link = new Link(this, SWT.NONE);
    link.setFont(font);
    link.addSelectionListener(listener);
    return link;
    
  }

}

package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A borderless, margin-free composite holding one control. Subclasses create the control and fill
 * it with text. init calls both abstract methods, so subclasses call it once their fields are set.
 */
abstract class LabeledComposite extends Composite {

  private Control content;

  protected abstract void fillControl(String text, Control control);

  protected abstract Control createControl();

  protected LabeledComposite(final Composite parent) {
    super(parent, SWT.NONE);
  }

  protected final void init(final String text, final int absoluteWidth, final int[] minWidth) {
    final GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    setLayout(layout);

    content = createControl();
    // one word per line first, so the minimum width can be measured
    fillControl(text.replace(' ', '\n'), content);

    final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    content.setLayoutData(data);

    int width = absoluteWidth;
    if (minWidth != null) {
      final Point size = ControlMetrics.computeSize(content);
      // minWidth is an in-out array of one element that collects the largest minimum over several
      // rows.
      minWidth[0] = Math.max(size.x, minWidth[0]);
      width = Math.max(size.x, absoluteWidth);
    }

    fillControl(text, content);
    data.widthHint = width;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    content.setEnabled(enabled);
  }

}

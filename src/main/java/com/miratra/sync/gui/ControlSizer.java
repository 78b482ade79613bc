/*
 * Adapts SizeDistributor to a list of SWT controls. Each control's minimum comes from its
 * preferred size, narrowed to width or height by the given SizeExtractor. Its weight is the
 * Integer layout data read by SashLayout.weightOf. Sizes written back are stored as that same
 * layout data.
 */
package com.miratra.sync.gui;

import java.util.List;

import org.eclipse.swt.widgets.Control;

import nortania.GuiUtils;

final class ControlSizer extends SizeDistributor {
  private List items;
  private SizeExtractor sizer;

  ControlSizer(SashLayout sashLayout, int sashWidth, List controls, SizeExtractor sizer) {
    super(sashWidth);
    this.items = controls;
    this.sizer = sizer;
  }

  @Override
  protected final List getItems() {
    // Returns the list given to the constructor itself, so the sizer sees the same controls as the
    // caller that built it.
    List items = this.items;
    if (items == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return items;
  }

  @Override
  protected final void setSize(Object item, int size) {
    Control someControl = (Control) item;
    Control control = someControl;
    int size2 = size;
    if (someControl == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    GuiUtils.assertTrue(size2 >= 0);
    // The new pixel size becomes the control's weight, so later layouts share space in proportion
    // to the sizes a drag produced.
    control.setLayoutData(new Integer(size2));
  }

  @Override
  protected final int getWeight(Object control) {
    if (((Control) control) == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return SashLayout.weightOf((Control) control);
  }

  @Override
  protected final int getSize(Object controlOb) {
    Control control = (Control) controlOb;
    ControlSizer controlSizer = this;
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Preferred size is computed with flushCache false, and the extractor keeps only the dimension
    // along the layout axis; SizeDistributor treats this as the control's minimum.
    return controlSizer.sizer.extract(ControlMetrics.computeSize(control, false));
  }
}

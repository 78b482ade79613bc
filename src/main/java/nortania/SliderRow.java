/*
 * A labelled row holding a horizontal Scale from 1 to 16 beside a label that shows the current
 * value. The label is first created with the text "16", the widest value, and its measured width
 * fixes the first grid column, so the layout does not move as the number changes.
 * SliderSelectionListener updates the label and calls fireChanged when the user moves the scale.
 * setValue clamps the value and updates the label itself.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;

public final class SliderRow extends LabeledControl
{
  private final Composite container;
  private final Label valueLabel;
  private final Scale slider;

  public SliderRow(String labelText, Composite parent)
  {
    super(labelText, parent);
    // The check runs only after super has already received parent.
    if (parent == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.container = ClientAreaWrapper.wrap(parent);

    this.valueLabel = ClientAreaWrapper.createLabel("16", 131072, this.container);

    Point labelSize = ControlMetrics.computeSize(this.valueLabel);
    int fixedColumnWidth = labelSize.x;

    this.slider = new Scale(this.container, SWT.HORIZONTAL);

    this.slider.setMinimum(1);
    this.slider.setMaximum(16);
    this.slider.setIncrement(1);
    // A page step of 1 means clicks in the track also move the value by one.
    this.slider.setPageIncrement(1);
    this.slider.addSelectionListener(new SliderSelectionListener(this));

    // The columns are the fixed label width, a tiny gap and a growing column for the scale, all in
    // one row.
    GridBuilder grid = GridBuilder.forComposite(this.container);
    grid.addColumn(fixedColumnWidth);
    grid.addTinyGapColumn();
    grid.addGrowColumn();
    grid.addRow();

    grid.place(this.valueLabel, 0, 0, false, true, false, true);
    grid.place(this.slider, 0, 2, false, true, false, true);

    // Replaces the measuring text with the real selection.
    updateLabel();
  }

  @Override
  public final Control getMainControl() {
    Composite result = this.container; if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }

  public final int getValue() {
    return this.slider.getSelection();
  }

  public final void setValue(int value) {
    // Clamped to the scale's 1 to 16 range before it is set.
    this.slider.setSelection(GuiUtils.clamp(1, value, 16));
    updateLabel();
  }

  final void updateLabel() {
    this.valueLabel.setText(String.valueOf(this.slider.getSelection()));
  }
}

package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The status bar composite built by FormBuilder: its cells stand in one row, and a separator line
 * is painted along its bottom edge.
 */
final class StatusPanel {
  private final Composite composite;
  private final GridLayout layout;

  StatusPanel(final Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.composite = new Composite(parent, SWT.NONE);
    // The layout starts with zero columns and addCell adds one per cell, so all cells stay in one
    // row.
    this.layout = new GridLayout(0, false);
    this.layout.marginHeight = 2;
    this.layout.marginBottom = 2;
    this.layout.horizontalSpacing = 10;
    this.composite.setLayout(this.layout);
    this.composite.addListener(SWT.Paint, new SeparatorPaintListener(this, this.composite));
  }

  /**
   * Makes room for one more cell in the row.
   */
  final Composite addCell() {
    // Without this increment, GridLayout would wrap the new cell onto a second row. The returned
    // composite is the parent for the new cell.
    this.layout.numColumns++;
    return this.composite;
  }

  final Composite getComposite() {
    return this.composite;
  }
}

package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Lays out the three panes of the merge view with the two overview canvases between them, in the
 * arrangement of the current MergeMode. With synchronized scrolling the slider of SliderPanel
 * scrolls all panes together.
 * <p>
 * From left to right the controls are: the left pane (createLeftEditor), the left canvas
 * (createLeftToolbar), the merge pane (createRightEditor), the right canvas (createRightToolbar)
 * and the right pane (createCenterToolbar).
 */
abstract class MergeViewLayout extends SliderPanel {
  /**
   * This is null until attach sets it.
   */
  private MergeMode mode;
  private Composite container;
  private Control leftEditor;
  private Control leftToolbar;
  private Control mergeEditor;
  private Control rightToolbar;
  private Control rightEditor;

  protected abstract Control createLeftEditor(Composite parent);

  protected abstract Control createLeftToolbar(Composite parent);

  protected abstract Control createRightEditor(Composite parent);

  protected abstract Control createRightToolbar(Composite parent);

  protected abstract Control createCenterToolbar(Composite parent);

  protected abstract int relayout();

  /**
   * Called after the controls were arranged for a new mode.
   */
  protected abstract void afterModeChanged();

  /**
   * Called after synchronized scrolling was switched on or off.
   */
  protected abstract void refreshPaneState();

  protected MergeViewLayout(final boolean synchronizedScrolling, final ColorScheme colorScheme) {
    super(synchronizedScrolling, false, colorScheme);
  }

  /**
   * Creates the controls in parent and arranges them for mode.
   */
  public final void attach(final MergeMode mode, final Composite parent) {
    if (mode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Set before createControl, because createInnerControl calls arrange, which reads the mode.
    this.mode = mode;
    createControl(parent);
    afterModeChanged();
  }

  @Override
  protected final Control createInnerControl(final Composite parent) {
    container = new Composite(parent, 0);
    leftEditor = createLeftEditor(container);
    leftToolbar = createLeftToolbar(container);
    mergeEditor = createRightEditor(container);
    rightToolbar = createRightToolbar(container);
    rightEditor = createCenterToolbar(container);
    arrange();
    return container;
  }

  public final MergeMode getMode() {
    return mode;
  }

  public final void setMode(final MergeMode mode) {
    if (mode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // An unchanged mode returns here, so afterModeChanged is not called and nothing is laid out
    // again.
    if (this.mode == mode) {
      return;
    }
    this.mode = mode;
    arrange();
    // arrange only assigns layout data; the container must be laid out again for the controls to
    // move.
    container.layout(true);
    afterModeChanged();
  }

  public final boolean isSynchronizedScrolling() {
    return isVisible();
  }

  public final boolean isDisposed() {
    return getComposite().isDisposed();
  }

  @Override
  protected final void onVisibilityChanged() {
    refreshPaneState();
  }

  /**
   * Places the controls of the current mode in a grid and hides the others. The side panes share
   * one width.
   */
  private void arrange() {
    final Control[] controls = { leftEditor, leftToolbar, mergeEditor, rightToolbar, rightEditor };
    for (int i = 0; i < controls.length; i++) {
      // Old layout data and the old layout are cleared first. The check at the end then finds
      // exactly the controls not placed in this mode.
      controls[i].setLayoutData(null);
    }
    container.setLayout(null);
    final GridBuilder builder = GridBuilder.forComposite(container, true);
    final ItemList sameWidth = new ItemList();
    // MERGE_RIGHT hides the left pane and LEFT_MERGE hides the right one. The other two modes show
    // both.
    final boolean showLeft = mode != MergeMode.MERGE_RIGHT;
    final boolean showRight = mode != MergeMode.LEFT_MERGE;
    if (mode == MergeMode.LEFT_RIGHT_MERGE) {
      // Left and right side by side above the merge pane; the canvases connect side-by-side
      // panes only, so they are hidden.
      leftToolbar.setVisible(false);
      rightToolbar.setVisible(false);
      builder.addGrowColumn(0, sameWidth);
      builder.addGrowColumn(0, sameWidth);
      builder.addGrowRow();
      builder.addGrowRow();
      builder.place(leftEditor, 0, 0);
      builder.place(rightEditor, 0, 1);
      // Row 1, column 0, one row high and two columns wide.
      builder.place(mergeEditor, 1, 0, 1, 2);
    } else {
      builder.addGrowRow();
      // Each control takes the next column added before it. In LEFT_MERGE_RIGHT the left pane,
      // left canvas, merge pane, right canvas and right pane land in columns 0 to 4.
      int column = 0;
      if (showLeft) {
        builder.addGrowColumn(0, sameWidth);
        builder.addColumn();
        builder.place(leftEditor, 0, column++);
        builder.place(leftToolbar, 0, column++);
      }
      // Every pane column joins sameWidth, the merge column included. The canvas columns stay
      // outside it.
      builder.addGrowColumn(0, sameWidth);
      builder.place(mergeEditor, 0, column++);
      if (showRight) {
        builder.addColumn();
        builder.addGrowColumn(0, sameWidth);
        builder.place(rightToolbar, 0, column++);
        builder.place(rightEditor, 0, column++);
      }
      leftToolbar.setVisible(showLeft);
      rightToolbar.setVisible(showRight);
    }
    leftEditor.setVisible(showLeft);
    rightEditor.setVisible(showRight);
    // The merge pane is visible in every mode.
    mergeEditor.setVisible(true);
    // The grid measures every child of the container, so the hidden controls get a cell too.
    for (int i = 0; i < controls.length; i++) {
      if (controls[i].getLayoutData() == null) {
        // Hidden controls all share cell 0,0; being invisible, they do not show over the pane
        // there.
        builder.place(controls[i], 0, 0);
      }
    }
  }
}

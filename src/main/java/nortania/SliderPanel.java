/*
 * Abstract base for a panel that pairs an inner control, built by subclasses in
 * createInnerControl, with a vertical Slider that serves as its viewport scrollbar. createControl
 * must run before any method that touches the slider or composite. It builds the composite, the
 * optional border painter, the inner control and the slider, then lays them out. relayout rebuilds
 * the grid whenever setSize changes the top and bottom gaps, adding one-pixel border rows and
 * columns when the marker flag is set. Position and range calls map directly onto the slider.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Slider;
import org.jetbrains.annotations.NotNull;

public abstract class SliderPanel implements ViewportSource {

	private final boolean enabledMarker;

	final ColorScheme listener;

	private Control control;

	private Composite composite;

	Slider slider;

	private boolean visible;

	private int min;

	private int max;

	protected abstract Control createInnerControl(@NotNull Composite parent);

	protected SliderPanel(boolean flag, boolean enabledMarker, @NotNull ColorScheme listener) {

		this.visible = flag;
		this.enabledMarker = enabledMarker;
		this.listener = listener;
	}

	@Override
	public final boolean isVisible() {

		return visible;
	}

	public final void addChangeListener(Listener listener) {

		slider.addListener(SWT.Selection, listener);
		slider.addListener(SWT.Resize, listener);
	}

	@Override
	public final int getPosition() {

		return slider.getSelection();
	}

	@Override
	public final void setPosition(int currentDepth) {

		slider.setSelection(currentDepth);
	}

	@Override
	public final void setBounds(int newMinimum, int minimum, int newIndentLevel, int newTabSize) {

		// Redraw is off while the values change so the slider paints once; finally turns it back
		// on even if setValues throws.
		slider.setRedraw(false);

		try {
			// The current selection is clamped to 0..maximum before the values are reapplied, e.g.
			// selection 120 with maximum 100 becomes 100.
			int oldScroll = Math.max(0, Math.min(newTabSize, slider.getSelection()));
			slider.setValues(oldScroll, 0, newTabSize, newIndentLevel, newMinimum, minimum);
			// Enabled only when the thumb is smaller than the maximum, that is, when there is
			// something to scroll.
			slider.setEnabled(newIndentLevel < newTabSize);

		} finally {
			slider.setRedraw(true);
		}
	}

	protected void createControl(Composite parent) {

		composite = new SliderComposite(this, parent, 0);

		// The Paint listener draws the border.
		if (enabledMarker)
			composite.addListener(SWT.Paint, new BorderPainter2(this));

		control = createInnerControl(composite);

		slider = new Slider(composite, SWT.VERTICAL);
		slider.setVisible(visible);
		slider.setEnabled(false);

		// On Linux a FocusTracker gives focus back to the previous control after a click on the
		// slider.
		if (Platform.isLinux()) {
			FocusTracker tracker = new FocusTracker(this);
			slider.addListener(SWT.MouseEnter, tracker);
			slider.addListener(SWT.MouseExit, tracker);
			slider.addListener(SWT.MouseUp, tracker);
			slider.addListener(SWT.Dispose, tracker);
		}

		relayout();
	}

	public final Composite getComposite() {

		return composite;
	}

	public final void setVisible(boolean shown) {

		if (visible == shown)
			return;

		slider.setVisible(visible = shown);
		composite.layout();
		onVisibilityChanged();
	}

	protected void onVisibilityChanged() {}

	public final void setSize(int lineLen, int ySpacing) {

		int maxLength = Math.max(0, lineLen);

		int maxDepth = Math.max(0, ySpacing);

		// Negative sizes become zero, and an unchanged pair skips the relayout.
		if (min == maxLength && max == maxDepth)
			return;

		min = maxLength;
		max = maxDepth;
		relayout();
	}

	private void relayout() {

		control.setLayoutData(null);
		slider.setLayoutData(null);

		composite.setLayout(null);

		GridBuilder builder = GridBuilder.forComposite(composite, true);

		if (enabledMarker)
			builder.addRow(1);

		builder.addRow(min);

		int rowIndex = builder.addGrowRow();

		builder.addRow(max);

		if (enabledMarker)
			builder.addRow(1);

		if (enabledMarker)
			builder.addColumn(1);

		int columnIndex = builder.addGrowColumn();
		int lastColumn = builder.addColumn();

		if (enabledMarker)
			builder.addColumn(1);

		// The inner control spans three rows from the top-gap row, covering the top gap, the grow
		// row and the bottom gap; the slider sits only in the grow row of the last column.
		builder.place(control, rowIndex - 1, columnIndex, 3, 1);
		builder.place(slider, rowIndex, lastColumn);
		composite.layout();
	}
}

/*
 * Builds the search field as a composite row of search icon, borderless text and clear icon, with
 * the text on a background one step off the system list color. Typing re-runs updateEnabled
 * through a modify listener, which enables the clear icon only while text is present. Clicks on
 * the two icons go to the browse and clear listeners.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.Padding;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class HintedTextRow extends SearchField {
	Label leftIconLabel;
	private Label rightIconLabel;

	public HintedTextRow() {
	}

	@Override
	@SuppressWarnings({"static-method","deprecation"})
	protected final Control createControl(final @NotNull String hintText, final boolean border, final int width, final @NotNull Composite parent) {
		final Composite composite = new Composite(parent, border ? SWT.BORDER : SWT.NONE);
		leftIconLabel = new Label(composite, SWT.NONE);
		leftIconLabel.setImage(Icons.getSearchIcon());

		final Color background = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		int r;
		// Red is moved by one to get a distinct color, e.g. 255 becomes 254 and 0 becomes 1, so it
		// never leaves 0..255.
		if ((r = background.getRed()) > 0)
			--r;
		else
			++r;
		final Color modifiedBackground = new Color(parent.getDisplay(), r, background.getGreen(), background.getBlue());
		// The new Color is disposed along with the composite, since SWT colors created with new
		// hold native resources.
		composite.addListener(SWT.Dispose, new DisposeColorListener(this, modifiedBackground));

		text = ClientAreaWrapper.createText(composite, 0);
		text.setMessage(hintText);
		text.setBackground(modifiedBackground);
		ControlMetrics.setPadding(text, Padding.ZERO);

		final Image clearIcon = Icons.getClearIcon();
		rightIconLabel = new Label(composite, SWT.NONE);
		rightIconLabel.setImage(clearIcon);

		composite.setBackground(text.getBackground());
		composite.setBackgroundMode(SWT.INHERIT_FORCE);

		// Must run after both labels exist, because updateEnabled touches each of them.
		updateEnabled();
		text.addModifyListener(new RefreshOnModifyListener(this));
		leftIconLabel.addMouseListener(new BrowseClickListener(this));
		rightIconLabel.addMouseListener(new ClearClickListener(this));

		final GridBuilder lb = GridBuilder.forComposite(composite);
		if (!border)
			lb.addRow(1);
		final int row;
		// The content row's index is kept because it shifts by one when the leading row is added.
		row = lb.addRow();
		if (!border)
			lb.addRow(1);

		lb.place(leftIconLabel, row, lb.addColumn(), false, true, false, true);
		lb.addColumn(5);
		lb.place(text, row, lb.addGrowColumn(20), false, true, false, true);
		lb.addColumn(5);
		lb.place(rightIconLabel, row, lb.addColumn(), false, true, false, true);
		if (!border)
			lb.addColumn(1);

		final Point size = ControlMetrics.computeSize(text);
		ControlMetrics.setPreferredSize(text, new Point(Math.max(width, size.x), size.y));
		return composite;
	}

	@SuppressWarnings("boxing")
	@Override
	protected final void updateEnabled() {
		super.updateEnabled();
		final boolean enabled;
		leftIconLabel.setEnabled(enabled = isEnabled());
		rightIconLabel.setEnabled(text.getText().length() > 0);
	}
}

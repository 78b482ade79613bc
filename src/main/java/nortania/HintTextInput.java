/*
 * Builds the search field as a native SWT search Text with search and cancel icons and the hint as
 * its message, and blanks that hint while the field is disabled.
 */
package nortania;

import com.miratra.sync.gui.ControlMetrics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

final class HintTextInput extends SearchField {
	private String hintText;

	public HintTextInput() {
	}

	@Override
	@SuppressWarnings("boxing")
	protected final Control createControl(final @NotNull String hintText, final boolean searchIcons, final int width, final @NotNull Composite parent) {
		this.hintText = hintText;
		text = new Text(parent, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		text.setMessage(hintText);
		text.addSelectionListener(new EnterKeyListener(this));
		final Point size = ControlMetrics.computeSize(text);
		// Width is at least the requested width, e.g. 200 requested against a natural 150 gives
		// 200; height stays natural.
		ControlMetrics.setPreferredSize(text, new Point(Math.max(width, size.x), size.y));
		return text;
	}

	@Override
	protected final void updateEnabled() {
		super.updateEnabled();
		text.setMessage(isEnabled() ? hintText : "");
	}
}

/*
 * Shows a short, borderless, disabled popup with info colors over a control, then fades it out.
 * show builds the shell and registers two helpers: a dispose listener that nulls shell, and a
 * display Activate filter that closes the popup when anything else activates. It then schedules
 * FadeOutTask to start after 2000 ms. The shell field is the shared state: non-null means a popup
 * is showing, and both the fade task and the filter check it before acting.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class PopupMessage {

	Shell shell;

	public final void show(String message, int messageSlot, boolean useInterimCursor, Control control, Runnable afterRunnable) {
		if (message == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (control == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (afterRunnable == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// Only one popup can show at a time. A second call while one is showing is ignored, and
		// that call's afterRunnable never runs.
		if (shell != null) {
			return;
		}

		Display display;
		// Maps the control's bounds from its parent's coordinates to display coordinates, since
		// the popup is a top-level shell.
		Rectangle bounds = (display = control.getDisplay()).map(control.getParent(), null, control.getBounds());
		shell = new Shell(control.getShell(), SWT.NO_TRIM);
		shell.setLayout(new FillLayout());
		shell.setAlpha(254);
		shell.setEnabled(false);
		shell.addListener(SWT.Dispose, new PopupDisposeListener2(this));
		display.addFilter(SWT.Activate, new PopupFilterListener(this, display));
		StyledText text;
		(text = new StyledText(shell, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER)).setFont(SwtUi.getLogger().getSystemFont());
		text.setText(message);
		text.setCaret(null);
		text.setMargins(5, 5, 5, 5);
		text.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		text.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		text.setSelectionBackground(text.getBackground());
		Point size = ControlMetrics.computeSize(shell);
		int x = bounds.x + (bounds.width - size.x) / 2;
		// The popup is centered horizontally. Vertically, a negative slot places it a third of the
		// free height down, zero places it halfway and a positive slot two thirds down. Example:
		// with a height of 300, a popup of 30 and slot 0, y = bounds.y + 270*3/6 = bounds.y + 135.
		int y = bounds.y + (bounds.height - size.y) * (Integer.signum(messageSlot) + 3) / 6;
		Point location = new Point(x, y);
		shell.setBounds(x, y, size.x, size.y);
		shell.setVisible(true);
		SwtUi.runAfter(2000, new FadeOutTask(this, control, afterRunnable));
	}

	/**
	 * Disposing the shell fires the dispose listener, which nulls shell. The fade task then
	 * returns early, so afterRunnable is not run.
	 */
	public final void hide() {
		if (shell == null) {
			return;
		}
		shell.dispose();
	}

	public final boolean isShowing() {
		if (shell != null) {
			return true;
		}
		return false;
	}
}

/*
 * Remembers one window's bounds and maximized flag, which persist through the Persistable read and
 * write methods. When the shell has a showable parent, the stored x and y are offsets from the
 * position that would center the window on that parent. saveBounds subtracts that centered
 * position and computeBounds adds it back, so the window reopens at the same place relative to a
 * moved parent. Integer.MIN_VALUE in a field marks it as unset. Most methods check that they run
 * on the SWT thread.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import nortania.Persistable;
import nortania.StorageException;
import nortania.ValueReader;
import nortania.ValueWriter;

public class WindowBounds implements Persistable {

	private int x;
	private int y;
	private int width;
	private int height;
	private boolean maximized;

	/**
	 * All four fields start unset, so a fresh instance has no stored position or size.
	 */
	public WindowBounds() {
		x = Integer.MIN_VALUE;
		y = Integer.MIN_VALUE;
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
	}

	public final void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public final void setBounds(Rectangle bounds) {
		SwtUi.checkSwtThread();
		if (bounds != null) {
			this.x = bounds.x;
			this.y = bounds.y;
			this.width = bounds.width;
			this.height = bounds.height;
		} else {
			// A null rectangle resets all four fields to unset.
			this.x = Integer.MIN_VALUE;
			this.y = Integer.MIN_VALUE;
			this.width = Integer.MIN_VALUE;
			this.height = Integer.MIN_VALUE;
		}
	}

	public final boolean isMaximized() {
		SwtUi.checkSwtThread();
		return maximized;
	}

	public final void setMaximized(boolean maximized) {
		SwtUi.checkSwtThread();
		this.maximized = maximized;
	}

	/**
	 * Returns null when nothing usable is stored or when the restored rectangle does not sit
	 * sufficiently on any monitor.
	 */
	public final Rectangle getStoredBounds(Shell shellObj) {
		SwtUi.checkSwtThread();
		Rectangle bounds;
		if ((bounds = computeBounds(shellObj)) != null &&
				isOnScreen(bounds, shellObj.getDisplay())) {
			return bounds;
		}
		return null;
	}

	private Rectangle computeBounds(Shell shellObj) {
		SwtUi.checkSwtThread();
		Rectangle bounds;
		// A position needs both coordinates set. The size needs a non-negative width and height,
		// so the unset value MIN_VALUE fails the check.
		if ((bounds = (this.x != Integer.MIN_VALUE && this.y != Integer.MIN_VALUE &&
				this.width >= 0 && this.height >= 0) ?
				new Rectangle(this.x, this.y, this.width, this.height) : null
		) == null) {
			return null;
		}

		// Example: with parent bounds (100,0,1000,800) and stored (0,0,400,300), x = 0+100+500-200
		// = 400 and y = 0+0+400-150 = 250.
		Composite parent = shellObj != null ? shellObj.getParent() : null;
		if (parent != null) {
			Rectangle monitorBounds;
			bounds.x += (monitorBounds = parent.getBounds()).x + monitorBounds.width / 2 -
					bounds.width / 2;
			bounds.y += monitorBounds.y + monitorBounds.height / 2 -
					bounds.height / 2;
		}
		return bounds;
	}

	/**
	 * Restores the stored position only when the parent is showable and the result is on screen.
	 * Otherwise it applies only the stored size, if there is one, and centers on the parent's
	 * bounds. If the parent is hidden, minimized or absent, it calls centerOnParent instead.
	 */
	public final void applyBounds(Shell shell) {
		SwtUi.checkSwtThread();
		Rectangle bounds = computeBounds(shell);
		Composite parent;
		// A hidden or minimized parent is treated the same as having no parent.
		if (!isShowable(parent = shell.getParent())) {
			parent = null;
		}
		if (bounds != null && parent != null && isOnScreen(bounds, shell.getDisplay())) {
			WidgetUtils.placeShell(shell, bounds);
			return;
		}
		Point size;
		if ((size = (this.width >= 0 && this.height >= 0) ? new Point(this.width, this.height) : null) != null) {
			shell.setSize(size);
		}
		if (parent != null) {
			WidgetUtils.centerShell(shell, parent.getBounds());
		} else {
			WidgetUtils.centerOnParent(shell);
		}
	}

	/**
	 * With a showable parent, stores the position as an offset from the centered position, which
	 * inverts computeBounds. Otherwise it stores only the size and leaves the previous x and y
	 * untouched.
	 */
	public final void saveBounds(Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SwtUi.checkSwtThread();
		Rectangle bounds;
		Composite parent;
		if (isShowable(parent = shell.getParent())) {
			Rectangle monitorBounds = parent.getBounds();
			Rectangle shellBounds = shell.getBounds();
			(bounds = shellBounds).x -= monitorBounds.x + monitorBounds.width / 2 -
					shellBounds.width / 2;
			bounds.y -= monitorBounds.y + monitorBounds.height / 2 -
					shellBounds.height / 2;
			setBounds(bounds);
			return;
		} else {
			Point point;
			if ((point = shell.getSize()) != null) {
				this.setSize(point.x, point.y);
				return;
			}
			this.width = Integer.MIN_VALUE;
			this.height = Integer.MIN_VALUE;
		}
	}

	/**
	 * A null parent, a minimized parent shell or an invisible parent counts as not showable.
	 */
	private static boolean isShowable(Composite parent) {
		if (parent == null) {
			return false;
		} else {
			Shell shell;
			if (parent instanceof Shell && (shell = (Shell) parent).getMinimized()) {
				return false;
			}
			return parent.isVisible();
		}
	}

	/**
	 * Returns true if, on some monitor's usable area, the rectangle overlaps by at least min(50,
	 * width) pixels both horizontally and vertically, and its top lies at most 4 pixels above the
	 * monitor's top. Example: on a monitor at (0,0,1920,1080), x 1900 with width 400 fails,
	 * because 1900 is not below 1920-50.
	 */
	private static boolean isOnScreen(Rectangle bounds, Display display) {
		Monitor[] monitors;
		int length = (monitors = display.getMonitors()).length;
		for (int i = 0; i < length; i++) {
			Monitor monitor = monitors[i];
			Rectangle rect;
			int inset = Math.min(50, (rect = bounds).width);
			int minWidth = Math.min(50, rect.width);
			Rectangle monitorBounds = WidgetUtils.getUsableMonitorBounds(monitor);
			if ((rect.x < monitorBounds.x + monitorBounds.width - inset) &&
					(rect.x + rect.width > monitorBounds.x + inset) &&
					(rect.y < monitorBounds.y + monitorBounds.height - minWidth) &&
					(rect.y + rect.height > monitorBounds.y + minWidth) &&
					rect.y > monitorBounds.y - 5) {
				return true;
			}
		}
		return false;
	}

	/**
	 * maximized is written as 1 or 0, and unset fields are written as Integer.MIN_VALUE.
	 */
	public final void write(ValueWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		writer.setInt("x", this.x);
		writer.setInt("y", this.y);
		writer.setInt("width", this.width);
		writer.setInt("height", this.height);
		writer.setInt("maximized", this.maximized ? 1 : 0);
	}

	/**
	 * Missing keys keep the current field values as their defaults. Any stored maximized value
	 * above 0 counts as true.
	 */
	public final void read(ValueReader reader) throws StorageException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.x = reader.getInt("x", this.x);
		this.y = reader.getInt("y", this.y);
		this.width = reader.getInt("width", this.width);
		this.height = reader.getInt("height", this.height);
		this.maximized = reader.getInt("maximized", 0) > 0;
	}
}

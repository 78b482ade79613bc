/*
 * Static SWT helpers for placing shells, finding focus targets, sizing input fields, copying text
 * and binding input listeners. Placement runs from centerOnParent through centerShell and
 * placeShell to clampAround. clampAround picks the monitor holding the middle of the target
 * rectangle through getMonitorBoundsAt and findMonitorAt, then shifts the rectangle into that
 * monitor's usable area from getUsableMonitorBounds. Focus search walks the tree depth first
 * through collectFocusable and collectChildFocusables, keeping the controls isFocusable accepts,
 * and focusIfNotFocused uses the first one found. Key and wheel bindings attach
 * KeyShortcutListener and MouseWheelBridge as untyped listeners.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

import nortania.Action2;
import nortania.AppLogger;
import nortania.ContainerKeyHandler;
import nortania.GuiUtils;
import nortania.LogManager;
import nortania.Platform;
import nortania.StringUtils;
import nortania.SystemProperties;

public final class WidgetUtils {
    private static final AppLogger log = LogManager.getLogger("q.ui.utils");

    /**
     * Centres over the parent's bounds or, for a top-level shell, over the primary monitor's
     * usable area, then relies on placeShell to keep the shell on screen.
     */
    public static void centerOnParent(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final Rectangle bounds;

            Composite parent;
            if ((parent = shell.getParent()) != null) {
                bounds = parent.getBounds();
            } else {
                final Monitor primaryMonitor = shell.getDisplay().getPrimaryMonitor();
                bounds = getUsableMonitorBounds(primaryMonitor);
            }

            centerShell(shell, bounds);
        }
    }

    /**
     * Uses the monitor's client area clipped to its full bounds, and falls back to the full bounds
     * only when that intersection has both zero width and zero height.
     */
    public static Rectangle getUsableMonitorBounds(final Monitor monitor) {
        final Rectangle entireBounds = monitor.getBounds();

        Rectangle usableBounds;
        return ((usableBounds = monitor.getClientArea().intersection(entireBounds)).width != 0 || usableBounds.height != 0) ? usableBounds : entireBounds;
    }

    /**
     * Keeps the shell size and computes the top-left corner so both centres meet. For example,
     * bounds (0, 0, 1000, 800) and a 400x300 shell give (300, 250) before clamping.
     */
    public static void centerShell(final Shell shell, final Rectangle bounds) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (bounds == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final Point shellSize = shell.getSize();
            final Rectangle shellBounds = new Rectangle(
                bounds.x + (bounds.width - shellSize.x) / 2,
                bounds.y + (bounds.height - shellSize.y) / 2,
                shellSize.x,
                shellSize.y
            );
            placeShell(shell, shellBounds);
        }
    }

    /**
     * Unlike centerShell, this places the shell one third of the free height down rather than
     * halfway, and does no clamping. For example, parent (0, 0, 900, 600) and a 300x300 shell give
     * (300, 100).
     */
    public static Point centeredPosition(final Point shellSize, final Rectangle parentBounds) {
        if (shellSize == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (parentBounds == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final int shellX = parentBounds.x + (parentBounds.width - shellSize.x) / 2;
            final int shellY = parentBounds.y + (parentBounds.height - shellSize.y) / 3;

            return new Point(shellX, shellY);
        }
    }

    /**
     * The monitor is chosen by the centre of the requested bounds, so the rectangle is clamped to
     * the monitor that holds its middle.
     */
    public static void placeShell(final Shell shell, final Rectangle bounds) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (bounds == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final Point middle = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
            shell.setBounds(clampAround(bounds, middle, shell.getDisplay()));
        }
    }

    /**
     * Clamps exactly as placeShell does, but returns the result instead of applying it; unchanged
     * bounds come back as the same instance.
     */
    public static Rectangle clampToDisplay(final Rectangle bounds, final Display display) {
        if (bounds == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final Point middle = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
            return clampAround(bounds, middle, display);
        }
    }

    /**
     * Must run on the SWT thread. Because control is replaced by each parent as the walk goes up,
     * every ContainerKeyHandler ancestor is told about its own child on the path, not about the
     * control first passed in.
     */
    public static void notifyParents(Control control) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SwtUi.checkSwtThread();

            Control parent;
            while ((parent = control.getParent()) != null) {
                if (parent instanceof ContainerKeyHandler) {
                    final ContainerKeyHandler listener = (ContainerKeyHandler) parent;
                    listener.setActiveControl(control);
                }

                control = parent;
            }

        }
    }

    /**
     * Checks the control itself and then its descendants, depth first; with the false flag, Text
     * and StyledText controls count only when they are editable.
     */
    public static Control findFirstFocusable(final Control control) {
        return findFirstFocusable(control, false);
    }

    private static Control findFirstFocusable(final Control control, final boolean requireEnabled) {
        final List<Control> focusables = new ArrayList<>();
        collectFocusable(control, requireEnabled, focusables);
        return (focusables.size() > 0) ? (Control) focusables.get(0) : null;
    }

    /**
     * Like findFirstFocusable, except the parent itself is never returned, only its descendants.
     */
    public static Control findFirstFocusableIn(final Composite parent) {
        final List<Control> focusables = new ArrayList<>();
        collectChildFocusables(parent, false, focusables);
        return focusables.size() > 0 ? (Control) focusables.get(0) : null;
    }

    /**
     * Leaves focus alone when the focused control is focusable and is either control or one of its
     * descendants. Otherwise it focuses the first focusable control in control's subtree, here
     * accepting read-only text fields too.
     */
    public static void focusIfNotFocused(final Control control) {
        final Control focused;

        final boolean containsFocus;
        // The labelled block sets containsFocus exactly once: true when control is found among the
        // focus owner's ancestors, false otherwise.
        label:
        {
            if ((focused = control.getDisplay().getFocusControl()) != null && isFocusable(focused, true)) {
                for (Control parent = focused; parent != null; parent = parent.getParent()) {
                    if (parent == control) {
                        containsFocus = true;
                        break label;
                    }
                }
            }

            containsFocus = false;
        }

        if (containsFocus) {
            return;
        }

        final Control focus;
        if ((focus = findFirstFocusable(control, true)) != null) {
            focus.setFocus();
        }

    }

    /**
     * Sets the preferred width to the pixel width of the sample string of theCountChars 'm'
     * characters plus 10, keeping the height from ControlMetrics.computeSize; zero clears the
     * preferred size.
     */
    public static void setTextWidthChars(final int theCountChars, final Text text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            GuiUtils.assertTrue(theCountChars >= 0);
            if (theCountChars == 0) {
                ControlMetrics.setPreferredSize(text, null);
            } else {
                // The GC is disposed in finally because it holds a native graphics resource, even
                // if measuring throws.
                final GC gc = new GC(text);

                int textWidth;
                try {
                    final String sample = StringUtils.padRight("", theCountChars, 'm');
                    textWidth = gc.stringExtent(sample).x;
                } finally {
                    gc.dispose();
                }

                final Point borderSize = ControlMetrics.computeSize(text);
                final Point preferredSize = new Point(textWidth + 10, borderSize.y);
                ControlMetrics.setPreferredSize(text, preferredSize);
            }

        }
    }

    /**
     * Applies the same width rule as setTextWidthChars to a Combo.
     */
    public static void setComboWidthChars(final int theCountChars, final Combo combo) {
        if (combo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            GuiUtils.assertTrue(theCountChars >= 0);
            if (theCountChars == 0) {
                ControlMetrics.setPreferredSize(combo, null);
            } else {
                final GC gc = new GC(combo);

                int textWidth;
                try {
                    final String sample = StringUtils.padRight("", theCountChars, 'm');
                    textWidth = gc.stringExtent(sample).x;
                } finally {
                    gc.dispose();
                }

                final Point borderSize = ControlMetrics.computeSize(combo);
                final Point preferredSize = new Point(textWidth + 10, borderSize.y);
                ControlMetrics.setPreferredSize(combo, preferredSize);
            }

        }
    }

    /**
     * Returns the usable area of the monitor that contains the point or, failing that, of the
     * monitor whose usable-area centre is nearest to it.
     */
    public static Rectangle getMonitorBoundsAt(final Point screenLocation, final Display display) {
        if (screenLocation == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (display == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final Monitor monitor = findMonitorAt(display, screenLocation);
            final Rectangle bounds = getUsableMonitorBounds(monitor);
            if (bounds == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return bounds;
            }
        }
    }

    /**
     * Takes the larger value on each axis; for example, (3, 8) and (5, 2) give (5, 8).
     */
    public static Point maxPoint(final Point a, final Point b) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            return new Point(Math.max(a.x, b.x), Math.max(a.y, b.y));
        }
    }

    /**
     * Empty text is ignored. On Windows, text that holds no platform line separator has each "\n"
     * replaced by one; text that already holds one is copied unchanged.
     */
    public static void copyToClipboard(final String text, final Display display) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (display == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (text.length() == 0) {
            return;
        } else {
            String target = text;


            if (Platform.isWindows() && !text.contains(SystemProperties.lineSeparator)) {
                target = StringUtils.replaceAllOccurrences(text, "\n", SystemProperties.lineSeparator);
            }

            // The clipboard is always disposed; if setting its contents throws SWTError, the error
            // is logged and the display beeps instead of passing the error on.
            final Clipboard clip = new Clipboard(display);
            try {
                clip.setContents(new Object[]{target}, new Transfer[]{TextTransfer.getInstance()});
            } catch (SWTError e) {
                log.errorException("Could not copy to clipboard", e);
                display.beep();

            } finally {
                clip.dispose();
            }


        }
    }

    /**
     * Returns false as soon as this control or any ancestor reports isVisible false.
     */
    public static boolean isShownInHierarchy(Control control) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            for (Control p = control; p != null; p = p.getParent()) {
                if (!p.isVisible()) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Binds the action's own keystroke; when the action has none, bindKeyShortcut binds nothing.
     */
    public static void bindShortcut(final Action2 action2, final Control control) {
        if (action2 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (control == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            bindKeyShortcut(action2, action2.getKeystroke(), control);

        }
    }

    public static void bindKeyShortcut(final Action2 action2, final KeyStroke keystroke, final Control control) {
        if (action2 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (control == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (keystroke == null) {
            return;
        } else {
            int keyCode = keystroke.getKeyCode();
            final int stateMask = keystroke.getModifiers();


            // upper-case letters are registered as their lower-case key codes
            if (keyCode >= 65 && keyCode <= 90) {
                // For example, 'S' (83) becomes 's' (115).
                keyCode += 32;
            }

            final KeyShortcutListener listener = new KeyShortcutListener(keyCode, stateMask, action2);
            // Return is listened for as a Traverse event, because KeyShortcutListener accepts
            // Return only from Traverse events with TRAVERSE_RETURN detail; every other key uses
            // KeyDown.
            if (keyCode == SWT.CR) {
                int traverse = SWT.Traverse;
                int type;
                type = traverse;

                control.addListener(type, listener);
            } else {
                int keyDown = SWT.KeyDown;
                int type;
                type = keyDown;

                control.addListener(type, listener);
            }

        }
    }

    /**
     * Takes x and y relative to composite and subtracts each hit child's origin before searching
     * inside it. Returns the deepest visible control under the point, or the hit child itself when
     * none of its children is hit. When several children overlap, the first in getChildren order
     * wins; with no hit at all it returns null.
     */
    public static Control findControlAt(final Composite composite, final int x, final int y) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            for (Control child : composite.getChildren()) {
                if (child.getVisible()) {
                    final Rectangle bounds = child.getBounds();
                    if (bounds.contains(x, y)) {
                        if (child instanceof Composite) {
                            final Composite c = (Composite) child;
                            final Control result;
                            if ((result = findControlAt(c, x - bounds.x, y - bounds.y)) != null) {
                                return result;
                            }
                        }

                        return child;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Straight-line distance between the points; for example, (0, 0) and (3, 4) give 5.0.
     */
    public static double distance(final Point point1, final Point point2) {
        final int dx = point1.x - point2.x;
        final int dy = point1.y - point2.y;
        return Math.sqrt((double) (dx * dx + dy * dy));
    }

    /**
     * Registers the typed listener as an untyped MouseWheel listener through MouseWheelBridge; on
     * Windows the bridge is also kept as widget data under "MouseWheel".
     */
    public static void addMouseWheelListener(final Control control, final MouseWheelListener listener) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final MouseWheelBridge bridge = new MouseWheelBridge(listener);
            int mouseWheel = SWT.MouseWheel;
            int eventType;
            eventType = mouseWheel;

            control.addListener(eventType, bridge);
            if (Platform.isWindows()) {
                control.setData("MouseWheel", bridge);
            }

        }
    }

    /**
     * Clamps into the usable area of the monitor chosen by location, and logs that area at debug
     * level.
     */
    private static Rectangle clampAround(final Rectangle bounds, final Point location, final Display display) {
        final Rectangle monitor = getMonitorBoundsAt(location, display);

        LogManager.getLogger("q.ui").debug("maxBounds " + monitor);

        return clampAround(bounds, monitor);
    }

    /**
     * Shifts bounds left and up until the right and bottom edges fit, then right and down until
     * the left and top edges fit, so the top-left corner wins when bounds is larger than
     * maxBounds; the size never changes. For example, max (0, 0, 1920, 1080) and bounds (1800,
     * 100, 400, 300) give x 1520, while a width of 2000 would give x 0.
     */
    private static Rectangle clampAround(final Rectangle bounds, final Rectangle maxBounds) {
        if (bounds == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (maxBounds == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            final int rightMost = bounds.x + bounds.width;
            final int bottomMost = bounds.y + bounds.height;
            final int maxRight = maxBounds.x + maxBounds.width;
            final int maxBottom = maxBounds.y + maxBounds.height;
            final int movedLeft = Math.min(rightMost, maxRight) - bounds.width;
            final int movedTop = Math.min(bottomMost, maxBottom) - bounds.height;
            final int moveX = Math.max(movedLeft, maxBounds.x);
            final int moveY = Math.max(movedTop, maxBounds.y);
            if (moveX == bounds.x && moveY == bounds.y) {
                return bounds;
            } else {
                final Rectangle movedBounds = new Rectangle(moveX, moveY, bounds.width, bounds.height);
                return movedBounds;
            }
        }
    }

    /**
     * Returns the first monitor whose usable area contains the point. Otherwise it returns the one
     * whose usable-area centre has the smallest squared distance, which ranks monitors the same as
     * true distance without a square root. monitors[0] is read up front, so an empty array throws.
     */
    private static Monitor findMonitorAt(final Display display, final Point point) {
        final Monitor[] monitors = display.getMonitors();
        Monitor nearest = monitors[0];
        int nearestDistance = Integer.MAX_VALUE;
        for (Monitor monitor : monitors) {
            final Rectangle bounds = getUsableMonitorBounds(monitor);
            if (bounds.contains(point)) {
                return monitor;
            }

            final int dx = bounds.x + bounds.width / 2 - point.x;
            final int dy = bounds.y + bounds.height / 2 - point.y;
            final int squaredDistance = dx * dx + dy * dy;
            if (squaredDistance < nearestDistance) {
                nearestDistance = squaredDistance;
                nearest = monitor;
            }
        }

        return nearest;
    }

    private static void collectChildFocusables(final Composite parent, final boolean requireEnabled, final Collection<Control> result) {
        for (Control child : parent.getChildren()) {
            collectFocusable(child, requireEnabled, result);
        }

    }

    /**
     * Disabled or hidden controls are skipped together with their whole subtree; otherwise the
     * control is added before its children, giving depth-first pre-order.
     */
    private static void collectFocusable(final Control control, final boolean requireEnabled, final Collection<Control> result) {
        if (!control.isEnabled()) {
            return;
        } else if (!control.getVisible()) {
            return;
        }

        if (isFocusable(control, requireEnabled)) {
            result.add(control);
        }

        if (control instanceof Composite) {
            final Composite composite = (Composite) control;
            collectChildFocusables(composite, requireEnabled, result);
        }

    }

    /**
     * Buttons with style bit 16 set count only while selected, and other buttons always count.
     * Combo, Table and Tree always count. Text and StyledText count when ignoreEditable is true or
     * they are editable, and every other control is rejected.
     */
    private static boolean isFocusable(final Control control, final boolean ignoreEditable) {
        if (control instanceof Button) {
            final Button button = (Button) control;
            if ((button.getStyle() & 16) != 0) {
                return button.getSelection();
            }

            return true;
        } else if (control instanceof Combo) {
            return true;
        } else if (control instanceof Text) {
            final Text text = (Text) control;
            if (ignoreEditable || text.getEditable()) {
                return true;
            }
        } else if (control instanceof StyledText) {
            final StyledText styledText = (StyledText) control;
            if (ignoreEditable || styledText.getEditable()) {
                return true;
            }
        } else {
            if (control instanceof Table) {
                return true;
            }

            if (control instanceof Tree) {
                return true;
            }
        }

        return false;
    }
}

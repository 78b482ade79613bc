/*
 * SWT layout for ContainerKeyHandler that places all children in the same client area and makes
 * only the active one visible. The preferred size is the maximum over all children, taken
 * separately for width and height. Until setActiveControl is first called, the first child met
 * during layout becomes active automatically; after that, a null active control hides every child.
 * Each child is placed using the panel's fill and align flags.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

import com.miratra.sync.gui.ControlMetrics;

/**
 * Utility Layout to show a single child from a list, using ContainerKeyHandler
 */
final class SingleChildLayout extends Layout {

    public SingleChildLayout(ContainerKeyHandler panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     *
     * Returns a large enough size to cover all children.
     */
    protected final Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        // The width and height hints are ignored.
        int w = 0;
        int h = 0;

        for (Control child : composite.getChildren()) {
            Point childSize = ControlMetrics.computeSize(child, flushCache);

            // Width and height are maximized independently: children of 100x20 and 50x40 give
            // 100x40.
            w = Math.max(w, childSize.x);
            h = Math.max(h, childSize.y);
        }

        return new Point(w, h);
    }

    /**
     * {@inheritDoc}
     *
     * Shows only the active control and hides the others.
     */
    protected final void layout(Composite composite, boolean flushCache) {
        Rectangle clientArea = composite.getClientArea();

        for (Control child : composite.getChildren()) {
            // Only the first child can be picked here, because active is already set after the
            // first pass.
            if (active == null && autoSelectFirst)
                active = child;

            Point childPrefSize = ControlMetrics.computeSize(child, flushCache);

            // Every child gets bounds in the client area, not just the active one.
            ControlMetrics.setBounds(child,
                    childPrefSize.x, childPrefSize.y,
                    clientArea.x, clientArea.y, clientArea.width, clientArea.height,
                    panel.fillX, panel.fillY,
                    panel.alignX, panel.alignY);

            if (child != active)
                child.setVisible(false);
        }

        // Shown after the loop, so the active child ends up visible even though every other child
        // was hidden.
        if (active != null)
            active.setVisible(true);
    }

    public final Control getActiveControl() {
        return active;
    }

    public final void setActiveControl(Control active) {
        this.active = active;
        // Turns off the automatic first-child selection for good, so later layouts respect a null
        // choice.
        this.autoSelectFirst = false;
    }

    // Attributes ----------------------------------------

    private final ContainerKeyHandler panel;
    private boolean autoSelectFirst = true;
    private Control active;
}

/*
 * Composite that shows one child at a time. Sizing and visibility are delegated to a
 * SingleChildLayout, which reads this composite's four fill and align flags. Callers switch
 * children with setActiveControl, which lays out again and notifies the single optional
 * ChildSelectionListener, but only when the active control actually changes.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A composite that shows only one of its children at a time.
 */
public final class ContainerKeyHandler extends Composite {
    public ContainerKeyHandler(@NotNull Composite parent) {
        // The one-argument form fills and aligns in both directions.
        this(true, true, true, true, parent);
    }

    public ContainerKeyHandler(boolean fillX, boolean fillY, boolean alignX, boolean alignY, @NotNull Composite parent) {
        super(parent, 0);

        this.fillX = fillX;
        this.fillY = fillY;
        this.alignX = alignX;
        this.alignY = alignY;

        layout = new SingleChildLayout(this);
        setLayout(layout);
    }

    public final Control getActiveControl() {
        return layout.getActiveControl();
    }

    public final void setListener(ChildSelectionListener listener) {
        this.listener = listener;
    }

    public final void setActiveControl(Control selectedCtl) {
        if (selectedCtl != null) {
            // Only direct children can be activated; null is allowed and makes the layout hide
            // every child.
            GuiUtils.assertTrue(selectedCtl.getParent() == this);
        }
        Control before = layout.getActiveControl();

        layout.setActiveControl(selectedCtl);

        // The layout is updated even when nothing changes, which still turns off its automatic
        // selection of the first child.
        if (before == selectedCtl) {
            return;
        }

        layout();

        if (listener != null) {
            listener.controlSelected(selectedCtl);
        }
    }

    // Attributes ----------------------------------------------------------------------

    private final SingleChildLayout layout;
    private ChildSelectionListener listener;

    /**
     * Read by SingleChildLayout when it places each child.
     */
    final boolean fillX;
    final boolean fillY;
    final boolean alignX;
    final boolean alignY;
}

/*
 * Abstract SWT panel that arranges a left and a right control in one of two ways. When split is
 * enabled it uses a three-row grid: the left control fills the top row, a lazily created secondary
 * control sits in the middle cell, and the right control fills the bottom row. Otherwise a
 * vertical SashForm holds the two controls. updateLayout moves the side controls between the
 * container and the sash form by reparenting them, disposes whichever of the secondary control or
 * the sash form the other mode uses, and carries the sash weights across switches. Subclasses
 * supply the three controls and react through updateEditors and onLayoutChanged.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

abstract class SplitPaneLayout extends SliderPanel {
    protected SplitPaneLayout(boolean splitEnabled, boolean relayout, boolean wideMargin, boolean visible, ColorScheme colors) {
        super(relayout, visible, colors);
        if (colors == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.splitEnabled = splitEnabled;
        // Passed to addColumn for the grid's middle column: 30, or 70 with wideMargin.
        this.margin = 30 + (wideMargin ? 40 : 0);
    }

    @Override
    public final void createControl(Composite parent) {
        super.createControl(parent);
        // The layout can only be built after createInnerControl has made the container and both side
        // controls.
        this.updateLayout();
    }

    @Override
    protected final Control createInnerControl(Composite parent) {
        // The container's parent is this panel's composite from getComposite, not the parent
        // argument.
        this.container = new Composite(this.getComposite(), 0);
        this.leftControl = this.createLeftPane(this.container);
        // The middle control in the grid comes from createSecondaryControl, created lazily in
        // updateLayout.
        this.rightControl = this.createRightPane(this.container);
        return this.container;
    }

    protected abstract Control createLeftPane(Composite parent);

    protected abstract Control createSecondaryControl(Composite parent);

    protected abstract Control createRightPane(Composite parent);

    /**
     * Null while split is disabled and before the first split layout.
     */
    protected final Control getSecondaryControl() {
        return this.secondaryControl;
    }

    public final boolean isSplitEnabled() {
        return this.splitEnabled;
    }

    /**
     * Rebuilds and relayouts only when the flag actually changes, then notifies subclasses through
     * updateEditors and onLayoutChanged.
     */
    public final void setSplitEnabled(boolean enabled) {
        // Must run after createControl, since container stays null until createInnerControl. An
        // unchanged flag returns without touching the layout.
        if (this.splitEnabled != enabled) {
            this.splitEnabled = enabled;
            this.updateLayout();
            // updateLayout only sets parents and layouts; this call places the children before
            // subclasses are notified.
            this.container.layout();
            this.updateEditors();
            this.onLayoutChanged();
        }
    }

    protected final void setMinimumSize(int width, int height) {
        // Negative sizes are clamped to 0, so setMinimumSize(-5, 40) stores 0 and 40. The grid is
        // rebuilt only when a value changed and the secondary control exists, which is only in
        // split mode; otherwise the new values wait for the next updateLayout.
        width = Math.max(0, width);
        height = Math.max(0, height);
        if (this.minWidth != width || this.minHeight != height) {
            this.minWidth = width;
            this.minHeight = height;
            if (this.secondaryControl != null) {
                this.updateLayout();
                this.container.layout();
            }

        }
    }

    protected void updateEditors() {
    }

    /**
     * Showing or hiding the shared slider switches the panes' own scroll bars.
     */
    @Override
    protected final void onVisibilityChanged() {
        this.updateEditors();
    }

    protected void onLayoutChanged() {
    }

    private void updateLayout() {
        if (this.splitEnabled) {
            // Sash-Verhältnisse sichern
            if (this.sashForm != null) {
                this.sashWeights = this.sashForm.getWeights();
            }
            this.leftControl.setParent(this.container);
            if (this.secondaryControl == null) {
                this.secondaryControl = this.createSecondaryControl(this.container);
            }
            this.rightControl.setParent(this.container);
            // The sash form is disposed only after both side controls have been moved out of it,
            // because disposing it first would dispose them too.
            if (this.sashForm != null) {
                this.sashForm.dispose();
                this.sashForm = null;
            }
            // Layout data on all three controls and the container's layout are reset, so nothing
            // set for the other arrangement reaches GridBuilder.
            this.leftControl.setLayoutData(null);
            this.secondaryControl.setLayoutData(null);
            this.rightControl.setLayoutData(null);
            ItemList sameWidth = new ItemList();
            this.container.setLayout(null);
            GridBuilder builder = GridBuilder.forComposite(this.container);
            builder.addGrowColumn(0, sameWidth);
            builder.addColumn(this.margin);
            builder.addGrowColumn(0, sameWidth);
            // The first row gets minWidth and the last gets minHeight, with the growing row
            // between them.
            builder.addRow(this.minWidth);
            builder.addGrowRow();
            builder.addRow(this.minHeight);
            // left and right controls span all three columns, the secondary control sits in the middle cell
            builder.place(this.leftControl, 0, 0, 3, 1);
            builder.place(this.secondaryControl, 1, 1);
            builder.place(this.rightControl, 0, 2, 3, 1);

        } else {
            // Leaving split mode disposes the secondary control, and the next split layout creates
            // a fresh one.
            if (this.secondaryControl != null) {
                this.secondaryControl.dispose();
                this.secondaryControl = null;
            }
            // With the secondary control disposed and the side controls about to move, the sash
            // form is the container's only child and FillLayout gives it the whole area.
            this.container.setLayout(new FillLayout());
            if (this.sashForm == null) {
                // SWT.VERTICAL stacks the two controls on top of each other.
                this.sashForm = new SashForm(this.container, SWT.VERTICAL);
            }
            this.leftControl.setParent(this.sashForm);
            this.rightControl.setParent(this.sashForm);
            // Applies the weights saved at the last switch into split mode, or the initial 1:1,
            // with one entry per side control.
            this.sashForm.setWeights(this.sashWeights);
        }
    }

    private boolean splitEnabled;
    private final int margin;
    private Composite container;
    private Control leftControl;
    private Control secondaryControl;
    private Control rightControl;
    private SashForm sashForm;
    /**
     * Equal weights, used until weights are saved from a sash form.
     */
    private int[] sashWeights = { 1, 1 };
    private int minWidth;
    private int minHeight;
}

/*
 * Builds an SWT toolbar whose spacer separators can widen to fill the toolbar. Items are appended
 * in order: setStretching(true) inserts a spacer, and setStretching(false) asks for a plain
 * separator before the next item. Outside macOS, the first wrapper of a toolbar hooks display
 * settings events and the toolbar's resize events, both of which lead to updateStretchWidths, and
 * a dispose event that unhooks the display listener. On macOS, spacers get no stretch marker and
 * are not resized here.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.SwtUi;

public final class StretchingToolBar {
    /**
     * Read once from system properties with default true; it can only switch text below icons off,
     * never on.
     */
    private static final boolean TEXT_BELOW_ICON = SystemProperties.getBoolean("toolbar.textBelowIcon", true);
    @NotNull
    final ToolBar toolBar;
    private boolean textBelowIcon;
    /**
     * Set by setStretching(false) when no spacer is last; the next addItem then inserts a
     * separator if an item came before.
     */
    private transient boolean stretchPending;
    /**
     * False at the start and after a spacer; a pending separator is only created when this is
     * true, so none leads the toolbar.
     */
    private transient boolean itemAdded;
    /**
     * True while the last entry is a spacer, so repeated setStretching(true) calls add only one
     * spacer.
     */
    private transient boolean hasSpacer;

    public StretchingToolBar(@NotNull final ToolBar toolBar, final boolean textBelowIcon) {
        super();
        if (toolBar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.toolBar = toolBar;
            this.textBelowIcon = textBelowIcon && TEXT_BELOW_ICON;
            if (!Platform.isMacOs()) {
                // The data key marks a toolbar as already hooked, so a second wrapper for the same
                // toolbar adds no further listeners.
                if (toolBar.getData("toolbar.stretching") == null) {
                    toolBar.setData("toolbar.stretching", Boolean.valueOf(true));
                    final ResizeListener resizeListener = new ResizeListener(this);
                    final Display display;
                    (display = toolBar.getDisplay()).addListener(SWT.Settings, resizeListener);
                    final ToolBarLifecycleListener lifecycleListener = new ToolBarLifecycleListener(this, display, resizeListener);
                    // Resize recomputes the widths, and Dispose detaches the
                    // display listener so the display does not keep the toolbar alive.
                    toolBar.addListener(SWT.Resize, lifecycleListener);
                    toolBar.addListener(SWT.Dispose, lifecycleListener);
                }
            }

        }
    }

    public final void addItem(@NotNull final Action2 action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SwtUi.checkSwtThread();
            if (action.getIcon() != null) {
                // An action with an icon must also have a tooltip.
                GuiUtils.requireNotNullWithMessage(action.getToolTip(), "tooltip expected");
            }

            // With text below icons, an action without icon text is left out entirely and the
            // separator state stays as it was.
            if (this.textBelowIcon && action.getIconText() == null) {
                return;
            }

            if (this.stretchPending) {
                if (this.itemAdded) {
                    GuiUtils.requireNotNull(Boolean.valueOf(!this.hasSpacer));
                    // A plain separator only goes between items; a pending request with no item
                    // before it is dropped.
                    new ToolItem(this.toolBar, SWT.SEPARATOR);
                }

                this.stretchPending = false;
            }

            // Adding an item ends the spacer run, so a later setStretching(true) creates a new
            // spacer.
            this.hasSpacer = false;
            this.itemAdded = true;
            GuiUtils.addToolItem(action, this.textBelowIcon, this.toolBar);
        }
    }

    public final void setStretching(final boolean stretching) {
        if (stretching) {
            if (!this.hasSpacer) {
                final ToolItem spacer = new ToolItem(this.toolBar, SWT.SEPARATOR);
                if (Platform.isMacOs()) {
                    spacer.setWidth(-2);
                } else {
                    // Marks the spacer for updateStretchWidths and gives it a disabled, empty
                    // label as its control.
                    spacer.setData("toolbar.stretching", Boolean.TRUE);
                    final Label placeholder;
                    (placeholder = new Label(this.toolBar, 0)).setEnabled(false);
                    spacer.setControl(placeholder);
                }

                this.hasSpacer = true;
                this.itemAdded = false;
            }

            // A spacer cancels a pending plain separator.
            this.stretchPending = false;
        } else if (!this.hasSpacer) {
            // The separator is deferred and is created only if another item follows.
            this.stretchPending = true;
        }

    }

    // Spreads the difference between the actual and the preferred toolbar width over the stretching items.
    final void updateStretchWidths() {
        final List stretchItems = new ArrayList();
        final ToolItem[] items = this.toolBar.getItems();
        for (int i = 0; i < items.length; i++) {
            final ToolItem item = items[i];
            // Identity comparison with Boolean.TRUE matches the marker set in setStretching.
            if (item.getData("toolbar.stretching") == Boolean.TRUE) {
                stretchItems.add(item);
            }
        }

        if (!stretchItems.isEmpty()) {
            final Point preferredSize = ControlMetrics.computeSize(this.toolBar);
            if (ControlMetrics.getStoredSize(this.toolBar) == null) {
                ControlMetrics.setPreferredSize(this.toolBar, preferredSize);
            }

            int totalWidth = 0;
            for (final Iterator itemIt = stretchItems.iterator(); itemIt.hasNext();) {
                final ToolItem item = (ToolItem) itemIt.next();
                if (item.isDisposed()) {
                    System.err.println("isDisposed " + System.identityHashCode(this.toolBar) + ": " + System.identityHashCode(item));
                }

                totalWidth += item.getWidth();
            }

            // Spacers of 10, 10 and 12 give an average of 10 by integer division. A toolbar 7
            // wider than preferred adds 2 to each, plus the remainder of 1 to the first spacer,
            // giving 13, 12 and 12. A negative difference shrinks the spacers the same way.
            final int averageWidth = totalWidth / stretchItems.size();
            final int preferredWidth = preferredSize.x;
            final int extraWidth;
            // At exactly the preferred width the spacers keep their current widths and are not
            // equalized.
            if ((extraWidth = this.toolBar.getSize().x - preferredWidth) != 0) {
                final int extraPerItem = extraWidth / stretchItems.size();
                int remainder = extraWidth % stretchItems.size();

                for (final Iterator itemIt = stretchItems.iterator(); itemIt.hasNext();) {
                    final ToolItem item = (ToolItem) itemIt.next();
                    int width = averageWidth + extraPerItem;
                    if (remainder > 0) {
                        ++width;
                        --remainder;
                    } else if (remainder < 0) {
                        --width;
                        ++remainder;
                    }
                    item.setWidth(width);
                }

            }
        }
    }
}

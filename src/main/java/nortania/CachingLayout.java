package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/**
 * SWT layout that forwards size computation, layout and cache flushing to the grid it was built
 * with.
 */
final class CachingLayout extends Layout {
    private GridBuilder grid;

    CachingLayout(final GridBuilder grid) {
        super();
        this.grid = grid;
    }

    @Override
    @NotNull
    protected final Point computeSize(final Composite composite, final int widthHint, final int heightHint, final boolean flushCache) {
        // Width and height hints are not passed on, so the size depends only on the grid's own
        // computation.
        this.grid.refresh(composite, flushCache);
        return this.grid.computeSize();
    }

    @Override
    protected final void layout(final Composite composite, final boolean flushCache) {
        // The children's sizes are measured (again, when flushing) before they are placed.
        this.grid.refresh(composite, flushCache);
        final Rectangle area = composite.getClientArea();
        this.grid.layoutArea(area.x, area.y, area.width, area.height);
    }

    @Override
    protected final boolean flushCache(final Control control) {
        // The size cached in the control's cell is measured again at the next layout.
        ((CellLayout) control.getLayoutData()).clearCachedLocation();
        return true;
    }
}

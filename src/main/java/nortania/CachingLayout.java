package nortania;

import org.eclipse.swt.graphics.Point;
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
        return GridBuilder.access$000(this.grid, composite, flushCache);
    }

    @Override
    protected final void layout(final Composite composite, final boolean flushCache) {
        GridBuilder.access$100(this.grid, composite, flushCache);
    }

    @Override
    protected final boolean flushCache(final Control control) {
        return GridBuilder.access$200(this.grid, control);
    }
}

/*
 * Describes one grid cell and caches one computed size for it. The position, the extent and the
 * per-axis fill and grab flags are fixed at construction. The cached Point is filled lazily by
 * either updateLocation overload: one measures a Control through ControlMetrics.computeSize, the
 * other asks a GridBuilder. getCachedLocation reads the Point back and throws until one of those
 * calls has run. clearCachedLocation empties the cache, so the next updateLocation computes again
 * even when refresh is false.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlMetrics;

public class CellLayout {
    private final int row;
    private final int column;
    private final int height;
    private final int width;
    private final boolean horizontalFill;
    private final boolean verticalFill;
    private final boolean horizontalGrab;
    private final boolean verticalGrab;
    /**
     * Holds the Point returned by the last size computation. It is null before the first
     * updateLocation call and after clearCachedLocation.
     */
    private Point cachedLocation;

    /**
     * Row and column may be zero but not negative. Height and width must be at least 1, otherwise
     * an IllegalArgumentException is thrown. The parameters put each axis's grab flag right after
     * its fill flag, which differs from the field order.
     */
    public CellLayout(int row, int column, int height, int width, boolean horizontalFill, boolean horizontalGrab, boolean verticalFill, boolean verticalGrab) {
        if (row < 0) {
            throw new IllegalArgumentException("row must be positive");
        }
        if (column < 0) {
            throw new IllegalArgumentException("column must be positive");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("height must be non-zero positive");
        }
        if (width <= 0) {
            throw new IllegalArgumentException("width must be non-zero positive");
        }
        this.row = row;
        this.column = column;
        this.height = height;
        this.width = width;
        this.horizontalFill = horizontalFill;
        this.horizontalGrab = horizontalGrab;
        this.verticalFill = verticalFill;
        this.verticalGrab = verticalGrab;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean isHorizontalFill() {
        return this.horizontalFill;
    }

    public final boolean isVerticalFill() {
        return this.verticalFill;
    }

    public final boolean isHorizontalGrab() {
        return this.horizontalGrab;
    }

    public final boolean isVerticalGrab() {
        return this.verticalGrab;
    }

    /**
     * Computes only when nothing is cached or refresh is true. For example, two calls with refresh
     * false measure the control once and keep the first result.
     */
    public final void updateLocation(Control control, boolean refresh) {
        if (this.cachedLocation != null && !refresh) {
            return;
        }
        this.cachedLocation = ControlMetrics.computeSize(control, true);
    }

    public final void updateLocation(GridBuilder builder, boolean refresh) {
        if (this.cachedLocation != null && !refresh) {
            return;
        }
        this.cachedLocation = builder.computeSize();
    }

    /**
     * Throws IllegalStateException rather than returning null when no size has been cached yet.
     */
    @NotNull
    public final Point getCachedLocation() {
        Point result = this.cachedLocation;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public final void clearCachedLocation() {
        this.cachedLocation = null;
    }
}

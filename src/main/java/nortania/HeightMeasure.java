/*
 * Measures a point by its y value, which PointMeasure callers read as a height; toString reports
 * "height".
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class HeightMeasure implements PointMeasure {
    @Override
    public final String toString() {
        return "height";
    }

    @Override
    public final int measureHeight(@NotNull final Point point) {
        return point.y;
    }
}

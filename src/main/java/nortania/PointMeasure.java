/*
 * Reduces an SWT point to one integer, as HeightMeasure does with y.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

interface PointMeasure {
    int measureHeight(@NotNull final Point point);
}

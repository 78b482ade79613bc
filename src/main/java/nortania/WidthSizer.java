/*
 * Measures a Point by its x coordinate, giving its width.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

final class WidthSizer implements PointMeasure {
	@Override
	public final int measureHeight(Point point) {
		return point.x;
	}

	@Override
	public final String toString() {
		return "width";
	}
}

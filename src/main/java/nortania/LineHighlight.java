/*
 * Immutable value pairing a start and end line with a fill color and a border color, all held in
 * public final fields.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public final class LineHighlight {

	public final int startLine;

	public final int endLine;

	public final Color color;

	public final Color borderColor;

	public LineHighlight(int start, int stop, Color background, Color foreground) {

		startLine = start;
		endLine = stop;
		color = background;
		borderColor = foreground;
	}
}

/*
 * A theme supplies colors for text, whitespace, editable and read-only backgrounds, the current
 * line, the gutter and comments, plus a light and a dark shade for each of modified, added and
 * removed lines.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * The colors of a text view theme; dispose releases the set.
 */
public interface ColorScheme {
    Color getWidgetShadowColor();
    Color getTextColor();
    Color getWhitespaceColor();
    Color getTrailingWhitespaceColor();
    Color getEditableBackgroundColor();

    Color getReadOnlyBackgroundColor();
    Color getCurrentLineColor();
    Color getGutterBackgroundColor();

    Color getGutterColor();
    Color getCommentBackgroundColor();
    Color getModifiedColor();

    Color getModifiedDarkColor();
    Color getAddedColor();
    Color getAddedDarkColor();
    Color getRemovedColor();
    Color getRemovedDarkColor();

    void dispose();
}

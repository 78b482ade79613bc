package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Gives an item's start and end lines and its two drawing colors.
 */
public interface DiffRangeProvider {
    int getStart(Object item);
    int getEnd(Object item);

    Color getForeground(Object item);
    Color getBackground(Object item);
}

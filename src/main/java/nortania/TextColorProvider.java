/*
 * Supplies cell values, per-row background, foreground and border colors, and the fixed added,
 * removed, changed, conflict and selection colors, plus per-row range lists, when rendering
 * ItemList2 rows.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Color;

public interface TextColorProvider
{
    Object getValue(int columnIndex, ItemList2 source);

    Color getBackground(int rowId, ItemList2 source, boolean selected, boolean parity, boolean conflicted);

    Color getForeground(int rowId, ItemList2 source, boolean selected);

    Color getBorderColor(int rowId, ItemList2 source, boolean inBackground);

    Color getAddedColor();

    Color getRemovedColor();

    Color getChangedColor();

    Color getConflictColor();

    Color getSelectionColor(boolean isSelected);

    List getRanges(int rowIndex, ItemList2 secondList);
}

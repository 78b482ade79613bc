/*
 * Orders SWT controls in row-major order by the row, then the column, stored in the CellLayout
 * each control carries as layout data.
 */
package nortania;

import java.util.Comparator;

import org.eclipse.swt.widgets.Control;

final class ControlOrder implements Comparator {
    ControlOrder(final GridBuilder grid) {
        super();
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final Control firstControl = (Control) first;
        final Control secondControl = (Control) second;
        // Every compared control must carry a CellLayout as layout data; any other type makes the
        // cast throw ClassCastException.
        final CellLayout firstCell = (CellLayout) firstControl.getLayoutData();
        final CellLayout secondCell = (CellLayout) secondControl.getLayoutData();
        int result;
        if ((result = CompareUtils.compareInts(firstCell.getRow(), secondCell.getRow())) != 0) {
            return result;
        } else {
            result = CompareUtils.compareInts(firstCell.getColumn(), secondCell.getColumn());
            return result;
        }
    }
}

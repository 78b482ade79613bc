/*
 * LabelProvider whose row count is the first sequence's length and whose column count is the
 * second sequence's length; row and column labels come from TextDiffer.newMarks for those counts.
 */
package nortania;

/**
 * LabelProvider that maps every row and column index to itself.
 */
public final class IdentityLabelProvider implements LabelProvider {
    private final int rowCount;
    private final int columnCount;

    public IdentityLabelProvider(DiffSequence match) {
        rowCount = match.getLengthA();
        columnCount = match.getLengthB();
    }

    @Override
    public final String[] getRowLabels() {
        return TextDiffer.newMarks(rowCount);
    }

    @Override
    public final String[] getColumnLabels() {
        return TextDiffer.newMarks(columnCount);
    }

    @Override
    public final int mapRow(int from) {
        return from;
    }

    @Override
    public final int mapColumn(int from) {
        return from;
    }
}

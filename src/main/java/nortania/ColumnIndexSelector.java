package nortania;

/**
 * Selects the column indices of a source.
 */
final class ColumnIndexSelector extends FilteredIndex {

    public ColumnIndexSelector(SourceTable sourceTable) {
        super(sourceTable);
    }

    /**
     * Supplies the column indices as the selection that FilteredIndex filters.
     */
    @Override
    protected final int[] selectIndices(SourceTable sourceTable) {
        return sourceTable.getColumnIndices();
    }
}

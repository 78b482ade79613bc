package nortania;

/**
 * Selects the row indices of a source.
 */
final class RowIndexSelector extends FilteredIndex {
    public RowIndexSelector(SourceTable source) {
        super(source);
    }

    /**
     * Supplies the row indices as the selection that FilteredIndex filters.
     */
    @Override
    protected final int[] selectIndices(SourceTable sourceTable) {
        return sourceTable.getRowIndices();
    }
}

package nortania;

/**
 * A common diff/merge source-table.
 * To allow canceling from within a very-long-running process, a SyncCancelable must be passed.
 */
public abstract class SourceTable implements DiffSequence, DiffSource {
    private final SyncCancelable source;

    public abstract int getLength();

    public abstract int[] getRowIndices();

    public abstract int[] getColumnIndices();

    protected SourceTable(SyncCancelable sourceTable) {
        this.source = sourceTable;
    }

    /**
     * Only asks the cancelable whether work was cancelled, and throws SyncCancelledException if it
     * was.
     */
    public final void release() throws SyncCancelledException {
        source.checkCancelled();
    }
}

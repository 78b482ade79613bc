/*
 * Presents a source table as two reduced sequences for a diff. A row selector and a column
 * selector are each narrowed against the other with the zero matcher, and the diff then runs over
 * the surviving positions. Elements compare equal when their stored values match, with a
 * cancellation check before each comparison. mapRow and mapColumn turn a filtered position back
 * into the delegate's coordinates in two steps, while label lookups pass straight through to the
 * delegate.
 */
package nortania;

public final class FilteredSequenceComparator implements DiffSequence, LabelProvider {
    private final LabelProvider delegate;
    private final SyncCancelable cancelCheck;
    private final FilteredIndex leftFilter;
    private final FilteredIndex rightFilter;
    private final int[] leftIndex;
    private final int[] rightIndex;
    private final int leftLength;
    private final int rightLength;

    public FilteredSequenceComparator(final SourceTable table, final LabelProvider delegate, final ZeroMatcher zeroMatcher, final SyncCancelable syncCancelable) {
        this.delegate = delegate;
        this.cancelCheck = syncCancelable;
        this.leftFilter = new RowIndexSelector(table);
        this.rightFilter = new ColumnIndexSelector(table);
        // The order matters: the left selector is narrowed against the still-full right selector,
        // and the right is then narrowed against the already-narrowed left.
        this.leftFilter.retainMatching(this.rightFilter, zeroMatcher);
        this.rightFilter.retainMatching(this.leftFilter, zeroMatcher);
        // Values and sizes are read only after both narrowings, so the arrays and lengths describe
        // the filtered sequences.
        this.leftIndex = this.leftFilter.getValues();
        this.leftLength = this.leftFilter.size();
        this.rightIndex = this.rightFilter.getValues();
        this.rightLength = this.rightFilter.size();
    }

    @Override
    public final int getLengthA() {
        return this.leftLength;
    }

    @Override
    public final int getLengthB() {
        return this.rightLength;
    }

    @Override
    public final boolean elementsEqual(final int n, final int n2) throws SyncCancelledException {
        this.cancelCheck.checkCancelled();
        // n indexes the filtered left sequence and n2 the filtered right, so both must be below
        // getLengthA and getLengthB respectively.
        return this.leftIndex[n] == this.rightIndex[n2];
    }

    @Override
    public final String[] getRowLabels() {
        return this.delegate.getRowLabels();
    }

    @Override
    public final String[] getColumnLabels() {
        return this.delegate.getColumnLabels();
    }

    @Override
    public final int mapRow(final int n) {
        // A filtered position becomes a selector index, and the delegate then maps that index to
        // its own row; mapColumn does the same through the right selector.
        return this.delegate.mapRow(this.leftFilter.getIndex(n));
    }

    @Override
    public final int mapColumn(final int n) {
        return this.delegate.mapColumn(this.rightFilter.getIndex(n));
    }
}

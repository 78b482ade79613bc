package nortania;

public final class LineSimilarityMeasure implements RegionVisitor, SimilarityPredicate {

    private int leftChanged;
    private int rightChanged;

    public LineSimilarityMeasure() {
    }

    @Override
    public final void visit(final int rowStart, final int rowEnd, final int columnStart, final int columnEnd) {
        leftChanged += rowEnd - rowStart + 1;
        rightChanged += columnEnd - columnStart + 1;
    }

    /**
     * Returns true when the lines are similar. It sums the matched share of each side; for 10 and
     * 10 characters with 8 matched on each, 0.8 + 0.8 reaches 1.6.
     */
    @Override
    public final boolean isSimilar(final String line, final String otherLine, final SyncCancelable options) throws DiffException {
        // The counters are reset per call, so a single instance is not safe to use from several
        // threads at once.
        leftChanged = 0;
        rightChanged = 0;
        final CharSequenceDiffInput input = new CharSequenceDiffInput(line, otherLine, options);
        final DiffSynchronizer synchronizer;
        (synchronizer = new DiffSynchronizer(input, this, Integer.MAX_VALUE)).synchronize();
        // An empty line divides by zero; the results are then Infinity or NaN, and the NaN cases
        // compare false.
        return leftChanged / (double) line.length() + rightChanged / (double) otherLine.length() >= 1.6;
    }
}

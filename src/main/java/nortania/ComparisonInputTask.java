/*
 * Runs as a Computation for CompareBlockBuilder.execute, which passes it to SwtUi.callInSwtThread,
 * and copies both texts' range starts and lines into a TextDiffModel. It returns null when the
 * recorded stamps no longer match or the session reports changes, and execute then builds nothing.
 */
package nortania;

final class ComparisonInputTask implements Computation {
    private CompareBlockBuilder owner;

    ComparisonInputTask(CompareBlockBuilder builder) {
        this.owner = builder;
    }

    @Override
    public final Object compute() {
        // A stamp mismatch means an edit happened after execute recorded the stamps.
        if (!this.owner.isUnchanged()) {
            return null;
        } else if (this.owner.source.hasChanges()) {
            return null;
        } else {
            TextLines leftRaw = this.owner.source.getLeftLines();
            TextLines rightRaw = this.owner.source.getRightLines();
            int[] leftRangeStarts = leftRaw.getRangeStarts();
            int[] rightRangeStarts = rightRaw.getRangeStarts();
            String[] leftLines = leftRaw.getAllText();
            String[] rightLines = rightRaw.getAllText();
            return new TextDiffModel(leftRangeStarts, rightRangeStarts, leftLines, rightLines);
        }
    }
}

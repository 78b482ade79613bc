/*
 * Holds the two sides of a comparison as parallel arrays, one int array and one text array per
 * side. When a diff is requested it builds the token diff sequence from all four arrays. Lengths
 * come from the int arrays and line texts from the string arrays.
 */
package nortania;

public final class TextDiffModel implements LineSource2 {
    public TextDiffModel(int[] leftLines, int[] rightLines, String[] leftTexts, String[] rightTexts) {
        if (leftTexts == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (rightTexts == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.leftLines = leftLines;
            this.rightLines = rightLines;
            this.leftTexts = leftTexts;
            this.rightTexts = rightTexts;
        }
    }

    @Override
    public final DigestAlgorithm computeDiff(SyncCancelable monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Each call builds a new sequence from the four arrays and the monitor; nothing is
            // cached between diffs.
            TokenDiffSequence sequence = TokenDiffSequence.create(this.leftLines, this.rightLines, this.leftTexts, this.rightTexts, monitor);
            // The same sequence object is passed as both DigestAlgorithm arguments.
            return new DigestAlgorithm(sequence, sequence);
        }
    }

    @Override
    public final int getLeftLength() {
        // The length comes from the int array, not from leftTexts.
        return this.leftLines.length;
    }

    @Override
    public final int getRightLength() {
        return this.rightLines.length;
    }

    @Override
    public final String getLeftLine(int index) {
        // A null entry raises IllegalStateException instead of being returned, and an index
        // outside the array throws ArrayIndexOutOfBoundsException.
        String line = this.leftTexts[index];
        if (line == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return line;
        }
    }

    @Override
    public final String getRightLine(int index) {
        String line = this.rightTexts[index];
        if (line == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return line;
        }
    }

    private final int[] leftLines;
    private final int[] rightLines;
    private final String[] leftTexts;
    private final String[] rightTexts;
}

/*
 * Builds a token-level diff input that leaves out whitespace and brace tokens while comparing, yet
 * can map results back to the full token lists. create filters each side into the codes of the
 * kept tokens and their original indexes. elementsEqual compares those filtered codes, while
 * matchesLeft, matchesRight and matchesBoth compare the unfiltered token arrays. mapRow and
 * mapColumn translate a filtered index back to an original token index, and the label arrays are
 * indexed by original position.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TokenDiffSequence extends SourceTable implements LabelProvider {

    /**
     * One more than the largest code on either filtered side, so every non-negative code is below
     * it.
     */
    private final int size;
    private final int[] leftCodes;
    /**
     * Original token index of each kept left token, parallel to leftCodes.
     */
    private final int[] leftLines;
    private final int[] leftTokens;
    private final String[] leftTexts;
    private final int[] rightCodes;
    private final int[] rightLines;
    private final int[] rightTokens;
    private final String[] rightTexts;

    public static TokenDiffSequence create(final int[] leftTokens, final int[] rightTokens, @NotNull final String[] leftTexts, @NotNull final String[] rightTexts, @NotNull final SyncCancelable cancelable) {
        if (leftTexts == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (rightTexts == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (cancelable == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        // Each token needs a text at the same index, because filterIgnored reads both arrays by
        // one index.
        GuiUtils.assertTrue(leftTokens.length == leftTexts.length);
        GuiUtils.assertTrue(rightTokens.length == rightTexts.length);
        final DigestAlgorithm leftEntry = filterIgnored(leftTexts, leftTokens);
        final DigestAlgorithm rightEntry = filterIgnored(rightTexts, rightTokens);
        return new TokenDiffSequence((int[]) leftEntry.getFirst(), (int[]) leftEntry.getSecond(), leftTokens, leftTexts, (int[]) rightEntry.getFirst(), (int[]) rightEntry.getSecond(), rightTokens, rightTexts, cancelable);
    }

    private TokenDiffSequence(final int[] leftCodes, final int[] leftLines, final int[] leftTokens, final String[] leftTexts, final int[] rightCodes, final int[] rightLines, final int[] rightTokens, final String[] rightTexts, final SyncCancelable cancelable) {
        super(cancelable);
        // Example: left codes {3, 7} and right codes {2} give size 8; with both sides empty, maxOf
        // returns 0 and size is 1.
        size = Math.max(maxOf(leftCodes), maxOf(rightCodes)) + 1;
        this.leftCodes = leftCodes;
        this.leftLines = leftLines;
        this.leftTokens = leftTokens;
        this.leftTexts = leftTexts;
        this.rightCodes = rightCodes;
        this.rightLines = rightLines;
        this.rightTokens = rightTokens;
        this.rightTexts = rightTexts;
    }

    @Override
    public final int getLength() {
        return size;
    }

    @Override
    public final int[] getRowIndices() {
        return leftCodes;
    }

    @Override
    public final int[] getColumnIndices() {
        return rightCodes;
    }

    /**
     * Lengths count kept tokens only, while getLeftCount and getRightCount count all tokens.
     */
    @Override
    public final int getLengthA() {
        return leftCodes.length;
    }

    @Override
    public final int getLengthB() {
        return rightCodes.length;
    }

    @Override
    public final boolean elementsEqual(final int p0, final int p1) throws SyncCancelledException {
        release();
        return leftCodes[p0] == rightCodes[p1];
    }

    @Override
    public final boolean matchesLeft(final int p0, final int p1) throws SyncCancelledException {
        release();
        // Indexes here address the full token arrays, not the filtered positions that
        // elementsEqual uses.
        return leftTokens[p0] == rightTokens[p1];
    }

    @Override
    public final boolean matchesRight(final int p0, final int p1) throws SyncCancelledException {
        release();
        return leftTokens[p0] == leftTokens[p1];
    }

    @Override
    public final boolean matchesBoth(final int p0, final int p1) throws SyncCancelledException {
        release();
        return rightTokens[p0] == rightTokens[p1];
    }

    @Override
    public final String[] getRowLabels() {
        // Whitespace and brace tokens get their label; all other slots keep what
        // TextDiffer.newMarks put there.
        return normalize(leftTexts);
    }

    @Override
    public final String[] getColumnLabels() {
        return normalize(rightTexts);
    }

    @Override
    public final int mapRow(final int n) {
        return leftLines[n];
    }

    @Override
    public final int mapColumn(final int n) {
        return rightLines[n];
    }

    @Override
    public final int getLeftCount() {
        return leftTokens.length;
    }

    @Override
    public final int getRightCount() {
        return rightTokens.length;
    }

    private static String[] normalize(final String[] array) {
        final String[] array2 = TextDiffer.newMarks(array.length);
        for (int i = 0; i < array.length; i++) {
            final String label = normalizeToken(array[i]);
            if (label != null) {
                array2[i] = label;
            }
        }
        return array2;
    }

    private static int maxOf(final int[] array) {
        int n = 0;
        // Starts at 0, so negative codes never raise the result.
        for (final int n2 : array) {
            n = Math.max(n, n2);
        }
        return n;
    }

    // keeps only the tokens that have no ignore label, together with their positions
    private static DigestAlgorithm filterIgnored(final String[] array, final int[] array2) {
        final List list = new ArrayList();
        final List list2 = new ArrayList();
        for (int i = 0; i < array2.length; i++) {
            if (normalizeToken(array[i]) == null) {
                // The code of the kept token goes to the first list, and its original index to the
                // second.
                list.add(Integer.valueOf(array2[i]));
                list2.add(Integer.valueOf(i));
            }
        }
        final int[] array3 = new int[list.size()];
        for (int j = 0; j < list.size(); j++) {
            array3[j] = (Integer) list.get(j);
        }
        final int[] array4 = new int[list2.size()];
        for (int j = 0; j < list2.size(); j++) {
            array4[j] = (Integer) list2.get(j);
        }
        // The codes come back as first and the indexes as second of the returned DigestAlgorithm,
        // which is how create reads them.
        return new DigestAlgorithm(array3, array4);
    }

    @Nullable
    private static String normalizeToken(@Nullable String trimmed) {
        // A null text counts as whitespace and is therefore filtered out.
        if (trimmed == null) {
            return "whitespace";
        }
        // Text is trimmed first, so " { " is a brace and a blank string is whitespace; a null
        // result marks a token that takes part in the comparison.
        switch (trimmed = trimmed.trim()) {
            case "":
                return "whitespace";
            case "{":
                return "curly-brace-open";
            case "}":
                return "curly-brace-close";
            default:
                return null;
        }
    }
}

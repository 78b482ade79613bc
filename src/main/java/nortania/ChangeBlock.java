/*
 * Holds one change as inclusive line ranges on side A and side B, plus a flag marking ranges of
 * equal length, and offers static passes over ChangeRange lists. removeSpurious merges a change
 * into a neighbour when the line pair just before or after it differs, and fillGaps scans the
 * stretches between changes for runs of differing line pairs. Both rely on isDifferent, which
 * treats positions outside either side as equal, and fillGaps hands each gap to findRuns.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public class ChangeBlock {
    private int startA;
    private int endA;
    private int startB;
    private int endB;
    private final boolean sameLength;

    public ChangeBlock(int startA, int endA, int startB, int endB, boolean sameLength) {
        // An empty side is written as end below start, and at least one side must hold lines; a
        // sameLength block must span the same count on both sides.
        GuiUtils.assertTrue(startA <= endA || startB <= endB);
        GuiUtils.assertTrue(!sameLength || endA - startA == endB - startB);
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
        this.sameLength = sameLength;
    }

    public final int getStartA() {
        return this.startA;
    }

    public final int getEndA() {
        return this.endA;
    }

    public final int getStartB() {
        return this.startB;
    }

    public final int getEndB() {
        return this.endB;
    }

    public final boolean isSameLength() {
        return this.sameLength;
    }

    /**
     * Moves both ranges, turning block-relative positions into file positions.
     */
    public final void shift(int offsetA, int offsetB) {
        this.startA += offsetA;
        this.endA += offsetA;
        this.startB += offsetB;
        this.endB += offsetB;
    }

    // Adds runs of differing lines found in the gaps between and after the given changes.
    public static List fillGaps(List list, LineSource2 lines, TextNormalizer normalizer) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (lines == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (normalizer == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            int prevEndA = -1;
            int prevEndB = -1;
            List result = new ArrayList();

            for (ChangeRange change : (List<ChangeRange>) list) {
                int startA = change.getStartA();
                int startB = change.getStartB();
                // A gap exists when lines lie between the previous change and this one, and the B
                // side must then have a gap too. For a change ending at A 3, B 5 followed by one
                // starting at A 7, B 9, lines A 4..6 and B 6..8 are scanned.
                if (prevEndA + 1 < startA) {
                    GuiUtils.assertTrue(prevEndB + 1 < startB);
                    result.addAll(findRuns(lines, prevEndA + 1, startA - 1, prevEndB + 1, startB - 1, normalizer));
                }

                result.add(change);
                prevEndA = change.getEndA();
                prevEndB = change.getEndB();
            }

            // Trailing lines after the last change are scanned too; with an empty list the whole
            // file is compared pair by pair, and an empty left side returns at once.
            if (prevEndA >= lines.getLeftLength() - 1) {
                return result;
            }

            GuiUtils.assertTrue(prevEndB < lines.getRightLength() - 1);
            result.addAll(findRuns(lines, prevEndA + 1, lines.getLeftLength() - 1, prevEndB + 1, lines.getRightLength() - 1, normalizer));
            return result;
        }
    }

    public static List removeSpurious(List list, LineSource2 lines, ChangeListNormalizer normalizer, TextNormalizer textNormalizer) throws DiffException {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (lines == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (normalizer == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (textNormalizer == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            // Merges are applied to the list returned by copyChangeRanges, not to the argument.
            List result = GuiUtils.copyChangeRanges(list);

            for (int i = 0; i < result.size(); ++i) {
                ChangeRange change = (ChangeRange) result.get(i);
                int size = result.size();
                // The pair before the change is checked first; the pair after it is looked at only
                // when the one before matches.
                if (isDifferent(lines, change.getStartA() - 1, change.getStartB() - 1, textNormalizer)) {
                    try {
                        normalizer.mergeWithPrevious(result, i, false);
                    } catch (SyncCancelledException ex) {
                    }
                } else if (isDifferent(lines, change.getEndA() + 1, change.getEndB() + 1, textNormalizer)) {
                    try {
                        normalizer.mergeWithNext(result, i);
                    } catch (SyncCancelledException ex) {
                    }
                }
                // A merge removes this change, so the following one is now at index i.
                if (result.size() < size) {
                    --i;
                }
            }

            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return result;
            }
        }
    }

    /**
     * Positions below zero or past either side's end count as equal, so changes at the start or
     * end of a file never merge outward.
     */
    private static boolean isDifferent(LineSource2 lines, int lineA, int lineB, TextNormalizer normalizer) {
        if (lines == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (normalizer == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (lineA >= 0 && lineB >= 0 && lineA < lines.getLeftLength() && lineB < lines.getRightLength()) {
            return !normalizer.isEquivalent(lines.getLeftLine(lineA), lines.getRightLine(lineB));
        } else {
            return false;
        }
    }

    /**
     * Walks both ranges in lockstep, which needs equal lengths, collecting maximal runs of
     * differing pairs.
     */
    private static List findRuns(LineSource2 lines, int startA, int endA, int startB, int endB, TextNormalizer normalizer) {
        if (lines == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (normalizer == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            GuiUtils.assertTrue(endA - startA == endB - startB);
            List result = new ArrayList();
            int runStart = -1;
            int runEnd = -1;
            int i = startA;
            int j = startB;

            while (i <= endA) {
                boolean different = isDifferent(lines, i, j, normalizer);
                if (different) {
                    if (runStart == -1) {
                        runStart = i;
                    }
                    runEnd = i;
                }

                // a run ends at the first equal line or at the end of the range
                if (!different || i >= endA) {
                    if (runStart != -1) {
                        // Both indexes advance together, so the B start is j minus the distance
                        // back to runStart. With startA 4, startB 6, endA 6 and pairs 5 and 6
                        // differing, the flush at i 6, j 8 gives B 7..8 for A 5..6.
                        int runStartB = j - (i - runStart);
                        int runEndB = runStartB + runEnd - runStart;
                        if (runStart <= runEnd || runStartB <= runEndB) {
                            result.add(new ChangeRange("different", runStart, runEnd, runStartB, runEndB));
                        }

                        runStart = -1;
                    }
                }

                ++i;
                ++j;
            }

            return result;
        }
    }
}

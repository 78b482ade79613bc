/*
 * Refines coarse change blocks into finer ones with a DiffStrategyChain, unless the blocks hold
 * too many long lines. refineBlocks first counts the lines longer than maxLineLength on both sides
 * of every block; past maxLongLineCount it returns the input list itself. Otherwise each block is
 * diffed on its own, its results are moved back to file positions, and neighbouring results of the
 * same kind are joined by mergeAdjacent.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class BlockRefiner {
    /**
     * Line length limit, read from the first property, then from the hyphenated one, then 512.
     */
    private static final int maxLineLength = SystemProperties
            .getInt("compare.innerLine.maximumLineLength", 0, Integer.MAX_VALUE,
                    SystemProperties.getInt("compare.inner-line.maximum-line-length", 0, Integer.MAX_VALUE, 512));
    /**
     * Number of over-length lines tolerated before refinement is skipped; same lookup order,
     * default 10.
     */
    private static final int maxLongLineCount = SystemProperties
            .getInt("compare.innerLine.maximumLongLineCount", 0, Integer.MAX_VALUE, SystemProperties
                    .getInt("compare.inner-line.maximum-long-line-count", 0, Integer.MAX_VALUE, 10));

    public static List refineBlocks(LineSource2 lines, List list, Set set, SimilarityPredicate similarity, SyncCancelable cancelCheck)
            throws DiffException {
        int longLineCount = 0;

        for (Iterator blockIter = list.iterator(); blockIter.hasNext(); ) {
            ChangeBlock block = (ChangeBlock) blockIter.next();
            LineRange2 range = new LineRange2(lines, block);
            for (int i = 0; i < range.getLength(); i++) {
                if (range.getLine(i).length() > maxLineLength) {
                    longLineCount++;
                }
            }
            for (int i = 0; i < range.getOtherLength(); i++) {
                if (range.getOtherLine(i).length() > maxLineLength) {
                    longLineCount++;
                }
            }
        }

        // too many long lines: skip the inner-line refinement
        if (longLineCount > maxLongLineCount) {
            return list;
        }

        DiffStrategyChain chain = new DiffStrategyChain(similarity, cancelCheck);
        List result = new ArrayList();
        Iterator blockIter2 = list.iterator();

        while (blockIter2.hasNext()) {
            ChangeBlock changeBlock = (ChangeBlock) blockIter2.next();
            // Only blocks with lines on both sides that are not in the set are refined; an
            // insertion such as startA 5, endA 4 gives -1 and is copied unchanged with sameLength
            // false.
            if (changeBlock.getEndA() - changeBlock.getStartA() >= 0 && changeBlock.getEndB() - changeBlock
                    .getStartB() >= 0 && !set.contains(changeBlock)) {
                List refined = chain.diff(new LineRange2(lines, changeBlock));
                // The chain's results count from the block start, so they are shifted by the
                // block's A and B starts.
                shiftBlocks(refined, changeBlock.getStartA(), changeBlock.getStartB());
                result.addAll(refined);
            } else {
                result.add(new ChangeBlock(changeBlock.getStartA(), changeBlock.getEndA(), changeBlock.getStartB(), changeBlock.getEndB(), false));
            }
        }

        return mergeAdjacent(result);
    }

    /**
     * Changes the given blocks in place.
     */
    private static void shiftBlocks(List list, int offsetA, int offsetB) {
        Iterator changeIter = list.iterator();

        while (changeIter.hasNext()) {
            ChangeBlock change = (ChangeBlock) changeIter.next();
            change.shift(offsetA, offsetB);
        }

    }

    /**
     * Joins consecutive blocks that carry the same sameLength flag and touch on both sides: (0..2,
     * 0..2) followed by (3..4, 3..4) becomes (0..4, 0..4). The loop update adds last after each
     * step, so a merge first removes the entry added for the previous block.
     */
    private static List mergeAdjacent(List list) {
        List result = new ArrayList();
        ChangeBlock last = null;

        ChangeBlock current;
        for (Iterator blockIter = list.iterator(); blockIter.hasNext(); result.add(last)) {
            current = (ChangeBlock) blockIter.next();
            if (last == null) {
                last = current;
            } else if (last.isSameLength() != current.isSameLength()) {
                last = current;
            } else {
                if (last.getEndA() + 1 == current.getStartA() && last.getEndB() + 1 == current.getStartB()) {
                    result.remove(result.size() - 1);
                    last = new ChangeBlock(last.getStartA(), current.getEndA(), last.getStartB(), current.getEndB(), current.isSameLength());
                } else {
                    last = current;
                }
            }
        }

        return result;
    }

}

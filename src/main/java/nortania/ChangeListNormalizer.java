/*
 * Normalizes a list of ChangeRange objects describing where two sequences differ, so that changes
 * are as few and as compact as possible. coalesce is the entry point. It trims elements that match
 * at both ends of each range, joins ranges that touch in both sequences, slides each range back
 * into its predecessor, slides it forward into its successor, and trims again. All element
 * comparisons go through the DiffSource. The list must hold ChangeRange objects in ascending order
 * that do not overlap in either sequence, and ranges are edited in place and removed as they
 * merge.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Optimizes the list of different ranges found within two compared text sequences, making individual changes as much
 * compact as possible and moving shared parts to different ranges.
 */
public final class ChangeListNormalizer {
    /**
     * Supplies the element comparisons, and the left and right lengths that bound forward sliding.
     */
    @NotNull private final DiffSource source;

    /**
     * Creates new instance.
     */
    public ChangeListNormalizer(DiffSource source) {
        Assert.assertNotNull(source);
        this.source = source;
    }

    /**
     * Performs optimization of changes.
     */
    public final void coalesce(List list)
            throws DiffException {
        // An empty list has nothing to merge or trim.
        if(list.isEmpty())
            return;

        // Trimming first removes matching ends, which can make neighbouring ranges touch so that
        // they merge below.
        trimCommonEnds(list);

        final List items = list;
        ChangeRange prev = null;
        int i = 0;

        // i advances only when nothing merged; after a removal the following range moves into slot
        // i and is compared with the enlarged prev.
        while(i < items.size()){
            final ChangeRange cur = (ChangeRange)items.get(i);

            if(prev == null){
                i++;
                prev = cur;
                continue;
            }

            Assert.assertTrue(prev.getEndA() < cur.getStartA(), "");
            Assert.assertTrue(prev.getEndB() < cur.getStartB(), "");

            // A gap of unchanged elements in A keeps the two ranges apart.
            if(prev.getEndA() + 1 != cur.getStartA()){
                Assert.assertTrue(prev.getEndB() != cur.getStartB() + 1, "");
                prev = cur;
                i++;
                continue;
            }

            // Likewise a gap in B keeps them apart, even when A touches.
            if(prev.getEndB() + 1 != cur.getStartB()){
                Assert.assertTrue(prev.getEndA() != cur.getStartA() + 1, "");
                prev = cur;
                i++;
                continue;
            }

            // The ranges touch in both sequences, so prev absorbs cur. For example, A 2-4 and 5-6
            // with B 3-3 and 4-7 become A 2-6, B 3-7.
            prev.setEndA(cur.getEndA());
            prev.setEndB(cur.getEndB());
            items.remove(i);
        }

        // With removeIfExtended true, a range moves only when it fully joins its predecessor, so
        // true means a removal and i stays put.
        for(i = 0; i < list.size();)
            if(!mergeWithPrevious(list, i, true))
                i++;

        // mergeWithNext returns false after sliding without joining, so i advances; after a join
        // the successor sits at i and is tried again.
        for(i = 0; i < list.size();)
            if(!mergeWithNext(list, i))
                i++;

        // Sliding can line up matching elements at a range's edges again, so they are trimmed a
        // second time.
        trimCommonEnds(list);
    }

    /**
     * For specified change range attempts to shift it towards the previous change range and to merge it into that one.
     */
    public final boolean mergeWithPrevious(
            List list,
            int i,
            boolean removeIfExtended)
            throws DiffException {
        // The first range has no predecessor.
        if (i == 0)
            return false;

        final ChangeRange prev = (ChangeRange)list.get(i - 1);
        final ChangeRange cur = (ChangeRange)list.get(i);

        int startA, mightStartA, endA, curEndA;
        int startB, endB, curEndB;

        // mightStartA is the first A index after prev; cur can slide back no further than this.
        mightStartA = prev.getEndA() + 1;
        endA = prev.getEndA();
        endB = prev.getEndB();
        startA = cur.getStartA();
        curEndA = cur.getEndA();
        startB = cur.getStartB();
        curEndB = cur.getEndB();

        Assert.assertTrue(startA > endA, "");
        Assert.assertTrue(startB > endB, "");
        Assert.assertTrue(startA <= curEndA || startB
                <= curEndB, "");

        // The unchanged run between prev and cur must be equally long in A and B, or sliding
        // cannot close both gaps at once.
        if(startA - endA != startB - endB){
            return false;
        }

        // Each step moves cur back by one while the element before it matches its last element
        // (matchesRight for A, matchesBoth for B); an empty side is not checked. Example: prev
        // ends at A 4 and cur starts at A 7, so mightStartA is 5 and at most two steps are taken.
        while(startA > mightStartA){
            if(startA <= curEndA &&
                    !source.matchesRight(startA - 1, curEndA)){
                break;
            }
            if(startB <= curEndB &&
                    !source.matchesBoth(startB - 1, curEndB)){
                break;
            }
            startA--;
            curEndA--;
            startB--;
            curEndB--;
        }

        // Gap not closed: either leave cur untouched and report no removal, or keep the shifted
        // position and report true.
        if(startA > mightStartA){
            if(removeIfExtended){
                return false;
            }
            cur.setStartA(startA);
            cur.setEndA(curEndA);
            cur.setStartB(startB);
            cur.setEndB(curEndB);
            return true;
        }

        // The gaps were equal, so both are closed: prev grows by cur's length on each side and cur
        // is dropped.
        prev.setEndA(prev.getEndA() + (curEndA - startA + 1));
        prev.setEndB(prev.getEndB() + (curEndB - startB + 1));
        list.remove(i);
        return true;
    }

    /**
     * For specified change range attempts to shift it towards the next change range and to merge it into that one.
     */
    public final boolean mergeWithNext(
            List list,
            int i)
            throws DiffException {
        // The last range slides toward the ends of the sequences instead of toward a successor.
        final ChangeRange next = i < list.size() - 1 ? (ChangeRange)list.get(i + 1) : null;
        final ChangeRange cur = (ChangeRange)list.get(i);

        final int mightEndA = next != null ? next.getStartA() : source.getLeftCount();
        final int mightEndB = next != null ? next.getStartB() : source.getRightCount();

        int startA = cur.getStartA();
        int endA = cur.getEndA();
        int startB = cur.getStartB();
        int endB = cur.getEndB();

        Assert.assertTrue(endA < mightEndA, "");
        Assert.assertTrue(endB < mightEndB, "");
        Assert.assertTrue(startA <= endA || startB <= endB, "");

        // Moves cur forward while its first element matches the element just after it, stopping
        // one short of the bound in either sequence.
        while(endA < mightEndA - 1 && endB < mightEndB - 1){
            if(startA <= endA &&
                    !source.matchesRight(startA, endA + 1)){
                break;
            }

            if(startB <= endB &&
                    !source.matchesBoth(startB, endB + 1)){
                break;
            }
            startA++;
            endA++;
            startB++;
            endB++;
        }

        // cur touches the successor in both sequences, so next's start moves back by cur's lengths
        // and cur is removed.
        if(next != null && endA == mightEndA - 1 &&
                endB == mightEndB - 1){
            next.setStartA(next.getStartA() - (endA - startA + 1));
            next.setStartB(next.getStartB() - (endB - startB + 1));
            list.remove(i);
            return true;
        }

        // Otherwise cur keeps its shifted position and false is returned, even though it may have
        // moved.
        cur.setStartA(startA);
        cur.setEndA(endA);
        cur.setStartB(startB);
        cur.setEndB(endB);
        return false;
    }

    /**
     * Shrinks each range from the front, then the back, while its A and B elements match per
     * matchesLeft and both sides are non-empty; a range left empty on both sides is removed.
     */
    private void trimCommonEnds(List list) throws DiffException {
        for(final Iterator it = list.iterator(); it.hasNext();){
            final ChangeRange range = (ChangeRange)it.next();

            while (range.getStartA() <= range.getEndA() && range.getStartB() <= range.getEndB()) {
                if(source.matchesLeft(range.getStartA(), range.getStartB())){
                    range.setStartA(range.getStartA() + 1);
                    range.setStartB(range.getStartB() + 1);
                } else {
                    break;
                }
            }

            while(range.getStartA() <= range.getEndA() &&
                    range.getStartB() <= range.getEndB()){
                if(source.matchesLeft(range.getEndA(), range.getEndB())){
                    range.setEndA(range.getEndA() - 1);
                    range.setEndB(range.getEndB() - 1);
                } else {
                    break;
                }
            }

            if(range.getStartA() > range.getEndA() && range.getStartB() > range.getEndB()){
                it.remove();
            }
        }
    }
}

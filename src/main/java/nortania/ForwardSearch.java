/*
 * Forward half of the Myers search. It moves from the start of both sequences toward their ends
 * and compares elements by 1-based index.
 */
package nortania;

/**
 * specialization for the forward half-search
 */
final class ForwardSearch extends DiffSearch {
    public ForwardSearch(int lengthA, int lengthB) {
        super(new FurthestArray(lengthA + lengthB));
    }

    @Override
    protected final int computeFurthest(FurthestArray furthest, int delta, int d) {
        // At delta == −d it always moves down, keeping x from diagonal delta+1. At delta == d, or
        // when diagonal delta−1 reaches at least as far, it moves right, taking x from delta−1
        // plus one.
        return delta != -d && (delta == d || furthest.getValue(delta - 1) >= furthest.getValue(delta + 1)) ? furthest.getValue(delta - 1) + 1 : furthest.getValue(delta + 1);
    }

    @Override
    protected final int followSnake(DiffSequence sequence, int fartherX, int fartherY) throws DiffException {
        int result = fartherX;
        while (result < sequence.getLengthA() && fartherY < sequence.getLengthB() && sequence.elementsEqual(result + 1, fartherY + 1)) {
            result++;
            fartherY++;
        }
        return result;
    }

    @Override
    protected final void initFurthest(DiffSequence sequence, FurthestArray furthest) {
        // Diagonal 1 is seeded with x 0. At d 0, diagonal 0 equals −d, so it copies this value and
        // starts at (0, 0).
        furthest.setValue(1, 0);
    }

    /**
     * Returns x + y, the progress along the anti-diagonal, which the heuristic uses to compare
     * diagonals.
     */
    public final int getFurthestPoint(int delta) {
        return getFurthest(delta) + getFurthestDelta(delta);
    }
}

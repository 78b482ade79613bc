/*
 * Computes an edit distance by running forward and backward Myers searches toward each other, one
 * distance at a time, until their furthest points on some diagonal overlap. That overlap, the
 * middle snake, is recorded in the reused ChangeRegion, which is cleared at the start of each
 * call. The result is odd when the forward pass finds the overlap and even when the backward pass
 * finds it. Once the distance reaches heuristicThreshold, the search stops early and records a
 * single split point at the furthest point either search reached.
 */
package nortania;

/**
 * implementation of the O(ND) Difference Algorithm by E. Myers,
 * Algorithmica Vol. 1 No. 2, 1986 p 251.
 */
final class MyersDiff {

    private final EditPathFinder backward;
    private final ForwardSearch forward;
    private final ChangeRegion region;
    private final int heuristicThreshold;

    public MyersDiff(int lengthA, int lengthB, int heuristicThreshold) {
        this.heuristicThreshold = heuristicThreshold;
        forward = new ForwardSearch(lengthA, lengthB);
        backward = new EditPathFinder(lengthA, lengthB);
        region = new ChangeRegion();
    }

    public final ChangeRegion getRegion() {
        return region;
    }

    public final int computeEditDistance(DiffSequence sequence) throws DiffException {
        int distance;
        region.clear();
        forward.initialize(sequence);
        backward.initialize(sequence);
        int delta = sequence.getLengthA() - sequence.getLengthB();
        // Half the total length, rounded up, bounds how far each half must go. For example,
        // lengths 3 and 4 give 4.
        int maxDistance = ((int) Math.ceil(((double) sequence.getLengthA() + sequence.getLengthB()) / 2.0d));
        for(distance=0; distance <= maxDistance; distance++) {
            // Diagonals from −distance to distance are visited in steps of 2. They start from the
            // positive end when A is at least as long as B, and from the negative end otherwise.
            for(int delta2=delta >= 0 ? distance : -distance; delta >= 0 ? delta2 >= -distance : delta2 <= distance; delta2+=(delta >= 0 ? -2 : 2)) {
                forward.advance(sequence, distance, delta2);
                // The backward search can only meet this one on diagonals it covered at
                // distance−1, which are those within delta ± (distance−1). Returning 2·distance−1
                // gives the odd total.
                if (delta2 >= delta - (distance-1) && delta2 <= delta + (distance-1) && overlaps(delta2)) {
                    recordRegion(this.region, this.forward, delta2);
                    return 2 * distance - 1;
                }
            }
            for(int delta2=delta >= 0 ? -distance : distance; delta >= 0 ? delta2 <= distance : delta2 >= -distance; delta2+=(delta >= 0 ? 2 : -2)) {
                // Backward diagonals are centred on delta, so delta2 + delta is the absolute
                // diagonal. The overlap is tested only where the forward search reached at this
                // distance.
                backward.advance(sequence, distance, delta2 + delta);
                if (delta2 + delta >= -distance && delta2 + delta <= distance && overlaps(delta2 + delta)) {
                    recordRegion(this.region, this.backward, delta2 + delta);
                    return 2 * distance;
                }
            }
            // The heuristic picks the forward diagonal with the largest x+y and the backward
            // diagonal with the largest cost. It then records a zero-length region at whichever
            // reaches further. If no value exceeds 0, the defaults are diagonal 0 for the forward
            // search and delta for the backward search.
            if (distance >= heuristicThreshold) {
                int maxForwardReach = 0;
                int maxDelta = 0;
                for (int delta2 = delta >= 0 ? distance : -distance; delta >= 0 ? delta2 >= -distance : delta2 <= distance; delta2 += (delta >= 0 ? -2 : 2)) {
                    int forwardReach = this.forward.getFurthestPoint(delta2);
                    if (forwardReach > maxForwardReach) {
                        maxForwardReach = forwardReach;
                        maxDelta = delta2;
                    }
                }
                int maxBackwardReach = 0;
                int maxBackwardDelta = delta;
                for (int delta3 = delta >= 0 ? -distance : distance; delta >= 0 ? delta3 <= distance : delta3 >= -distance; delta3 += (delta >= 0 ? 2 : -2)) {
                    int backwardReach = this.backward.cost(delta3 + delta);
                    if (backwardReach > maxBackwardReach) {
                        maxBackwardReach = backwardReach;
                        maxBackwardDelta = delta3 + delta;
                    }
                }
                if (this.forward.getFurthestPoint(maxDelta) > this.backward.cost(maxBackwardDelta)) {
                    int x = this.forward.getFurthest(maxDelta);
                    int y = this.forward.getFurthestDelta(maxDelta);
                    this.region.set(x, y, x, y);
                    return 2 * distance - 1;
                } else {
                    int x2 = this.backward.getFurthest(maxBackwardDelta);
                    int y2 = this.backward.getFurthestDelta(maxBackwardDelta);
                    if (x2 < 0 || y2 < 0) {
                        this.backward.printGrid(sequence, delta - distance, delta + distance);
                    }
                    this.region.set(x2, y2, x2, y2);
                    return 2 * distance;
                }
            }
        }
        boolean caseCovered;
        // Marks the end of the loop as unreachable, because a meeting or the heuristic is expected
        // to return within maxDistance steps.
        Assert.assertTrue(caseCovered = false, "");
        return 0;
    }

    /**
     * The paths cross when the forward x on a diagonal is at or beyond the backward x on the same
     * diagonal.
     */
    private boolean overlaps(int delta) {
        return this.forward.getFurthest(delta) >= this.backward.getFurthest(delta);
    }

    /**
     * The snake runs between the start point (getFurthestX, getDelta) and the end stored for the
     * diagonal. min and max put them in order for either direction of search.
     */
    private static void recordRegion(ChangeRegion region, DiffSearch search, int delta) {
        region.set(Math.min(search.getFurthest(delta), search.getFurthestX()), Math.min(search.getFurthestDelta(delta), search.getDelta()), Math.max(search.getFurthest(delta), search.getFurthestX()), Math.max(search.getFurthestDelta(delta), search.getDelta()));
    }
}

/*
 * View of a sub-range of another sequence, so a diff can run on one region without copying it.
 * Window bounds are 1-based and inclusive, and an empty window has start = end + 1, which gives
 * length 0. elementsEqual takes 1-based indices within the window and maps them onto the base
 * sequence.
 */
package nortania;

/**
 * Sequence of element region
 */
final class WindowedSequence implements DiffSequence {
    public WindowedSequence(DiffSequence base) {
        this.base = base;
        // The initial window covers the whole base sequence.
        setWindow(1, base.getLengthA(), 1, base.getLengthB());
    }

    public final void setWindow(int startA, int endA, int startB, int endB) {
        boolean sanity;
        // start may be one past end, so an empty window is allowed, and end may not exceed the
        // base length.
        Assert.assertTrue(sanity = startA >= 0 && startA <= endA + 1, "");
        Assert.assertTrue(sanity = endA <= base.getLengthA(), "");
        Assert.assertTrue(sanity = startB >= 0 && startB <= endB + 1, "");
        Assert.assertTrue(sanity = endB <= base.getLengthB(), "");
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

    @Override
    public final int getLengthA() {
        return (this.endA - this.startA) + 1;
    }

    @Override
    public final int getLengthB() {
        return (this.endB - this.startB) + 1;
    }

    @Override
    public final boolean elementsEqual(int iA, int iB) throws DiffException {
        boolean sanity;
        Assert.assertTrue(sanity = iA > 0 && iA <= (this.endA - this.startA) + 1, "");
        Assert.assertTrue(sanity = iB > 0 && iB <= (this.endB - this.startB) + 1, "");
        // Window index i maps to base index start + i − 2. With startA 1, window index 1 reaches
        // base index 0; with startA 3 and iA 1, it reaches base index 2.
        return this.base.elementsEqual((this.startA + iA) - 2, (this.startB + iB) - 2);
    }

    public final int getStartA() {
        return startA;
    }

    public final int getEndA() {
        return endA;
    }

    public final int getStartB() {
        return startB;
    }

    public final int getEndB() {
        return endB;
    }

    // ------------------ Private Part ----------------------------------------
    private final DiffSequence base;
    private int startA;
    private int startB;
    private int endA;
    private int endB;
}

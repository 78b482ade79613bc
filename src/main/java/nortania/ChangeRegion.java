package nortania;

/**
 * Changed region defining its origin and extent from beginA to endA in file A and from beginB to endB in file B.
 */
final class ChangeRegion {
    private int beginA;
    private int beginB;
    private int endA;
    private int endB;

    public final int getBeginA() {
        return beginA;
    }

    public final int getBeginB() {
        return beginB;
    }

    public final int getEndA() {
        return endA;
    }

    public final int getEndB() {
        return endB;
    }

    public final void clear() {
        beginA = 0;
        beginB = 0;
        endA = 0;
        endB = 0;
    }

    /**
     * Begin must not exceed end on either side; both must be non-negative.
     */
    public final void set(int beginA, int beginB, int endA, int endB) {
        boolean sanity;
        Assert.assertTrue(sanity = beginA >= 0 && beginA <= endA, "");
        Assert.assertTrue(sanity = beginB >= 0 && beginB <= endB, "");
        this.beginA = beginA;
        this.beginB = beginB;
        this.endA = endA;
        this.endB = endB;
    }
}

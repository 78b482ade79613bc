/*
 * Array indexed by diagonal number, including negative diagonals, by storing index i in slot
 * offset − center + i. It holds 2·maxSize+1 slots, so indices from center − maxSize to center +
 * maxSize fit. For example, with maxSize 3 and center 0 there are 7 slots, and index −3 maps to
 * slot 0.
 */
package nortania;

/**
 * Class for storing and retrieving information about furthest reaching DiffSearch.
 */
final class FurthestArray {
    private int center;
    private final int offset;
    private final int[] values;

    public FurthestArray(int maxSize) {
        offset = maxSize;
        values = new int[2 * maxSize + 1];
    }

    public final void setValue(int i, int v) {
        boolean rangeOk;
        Assert.assertTrue(rangeOk = -offset + center <= i && i <= offset + center, "");
        values[offset - center + i] = v;
    }

    public final int getValue(int i) {
        boolean rangeOk;
        Assert.assertTrue(rangeOk = -offset + center <= i && i <= offset + center, "");
        int value;
        boolean sanity;
        Assert.assertTrue(sanity = (value=values[offset - center + i]) != Integer.MAX_VALUE, "");
        return value;
    }

    public final void setCenter(int center) {
        this.center = center;
    }
}

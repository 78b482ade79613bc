/*
 * Mutable pair of inclusive index ranges, A in the first sequence and B in the second, tagged with
 * a marking string; a side whose start exceeds its end is empty.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ChangeRange {
    @NotNull private final String text;

    private int startA;
    private int endA;
    private int startB;
    private int endB;

    /**
     * Creates new instance.
     */
    public ChangeRange(
            String marking,
            int startA,
            int endA,
            int startB,
            int endB){
        // At least one side must be non-empty.
        Assert.assertTrue(startA <= endA || startB <= endB, "");
        this.text = marking;
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

    public final String getText() {
        return text;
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

    /**
     * The setters are package-private, so ranges are reshaped only from within this package, for
     * example by ChangeListNormalizer.
     */
    final void setStartA(int newStartA) {
        this.startA = newStartA;
    }

    final void setEndA(int newEndA) {
        this.endA = newEndA;
    }

    final void setStartB(int newStartB) {
        this.startB = newStartB;
    }

    final void setEndB(int newEndB) {
        this.endB = newEndB;
    }

    @Override
    public final String toString() {
        return "[" + startA + "-" + endA + " : " + startB + "-" + endB + " - " + text + "]";
    }
}

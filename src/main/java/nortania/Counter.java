/*
 * Holds a mutable integer that starts at one and only grows, by increment.
 */
package nortania;

public final class Counter {
    private int count = 1;

    public Counter(int ignored) {
    }

    public final int getCount() {
        return this.count;
    }

    public final void increment() {
        ++this.count;
    }
}

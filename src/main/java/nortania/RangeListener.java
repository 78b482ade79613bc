/*
 * Notified with the start and end of a changed range.
 */
package nortania;

public interface RangeListener {
    void onRangeChanged(final int start, final int end);
}

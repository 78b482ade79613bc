/*
 * Callback for removed or inserted text ranges, carrying text and index for both sides, and for
 * single lines.
 */
package nortania;

public interface LineChangeListener {
    void onRangeRemoved(String text, String otherText, int index, int otherIndex);
    void onRangeInserted(String text, String otherText, int index, int otherIndex);
    void onLineRemoved(String text, int lineIndex);
    void onLineInserted(String text, int lineIndex);
}

/*
 * Receives the style, link and caret entries that MarkupParser.render replays through StyleRange2.
 */
package nortania;

public interface StyleListener {
    void applyStyle(int start, int end, boolean b, boolean i, boolean u);

    void applyLink(int start, int end, String link);

    void applyCaret(int start, int caret);
}

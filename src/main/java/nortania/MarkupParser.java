/*
 * Turns a small markup into plain text plus a list of StyleRange2 entries, all within the
 * constructor, so getText and render only read the result. The parse loop gathers runs of letters
 * and digits and flushes them before each other character. The markers *, / and _ toggle bold,
 * italic and underline, [ ... ] wraps a link, and # at a line start marks a heading. A backslash
 * makes the next character literal. render replays the entries in order to a StyleListener.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a simple wiki-like markup into plain text and style ranges.
 */
public final class MarkupParser {
    @NotNull
    private final StringBuilder output;
    @NotNull
    private final List spans;
    /**
     * Output offset where the current style run or link text began; -1 until the first toggle or
     * link.
     */
    private int spanStart;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean heading;
    /**
     * Non-null while inside [ ]; text then collects here instead of in the output, until ] or the
     * end of input.
     */
    private StringBuilder linkBuffer;

    public MarkupParser(@NotNull final String input) {
        this.output = new StringBuilder();
        this.spans = new ArrayList();
        this.spanStart = -1;
        parse(input);
    }

    @NotNull
    public final String getText() {
        return output.toString();
    }

    public final void render(@NotNull final StyleListener styleListener) {
        for (final Iterator iterator = spans.iterator(); iterator.hasNext(); ) {
            final StyleRange2 range = (StyleRange2) iterator.next();
            range.apply(styleListener);
        }
    }

    private void parse(@NotNull final String input) {
        boolean escaped = false;
        int lastFlush = 0;
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            // An escaped character goes out as text even if it is *, [ or another backslash.
            if (escaped) {
                emit(String.valueOf(c));
                lastFlush = i + 1;
                escaped = false;
                continue;
            }
            if (c == '\\') {
                // The pending run is flushed before the backslash, so the escaped character lands
                // after it.
                if (lastFlush < i) {
                    emit(input.substring(lastFlush, i));
                }
                escaped = true;
                continue;
            }
            if (Character.isLetterOrDigit(c)) {
                // letters and digits are flushed together with the next special character
                continue;
            }
            if (lastFlush < i) {
                emit(input.substring(lastFlush, i));
            }
            if (linkBuffer != null) {
                if (c == ']') {
                    closeLink();
                } else {
                    // Inside a link, newlines become spaces, so a line break separates address
                    // from text just as a space does in closeLink.
                    char c1 = (c != '\n') ? c : ' ';
                    linkBuffer.append(c1);
                }
            } else {
                if (c == '[') {
                    // Styles stay switched on; only the current span is closed, so the link text
                    // is not also recorded as styled.
                    toggleStyles(false, false, false); // end current
                    this.linkBuffer = new StringBuilder();
                } else if (c == '*' || c == '/' || c == '_') {
                    // Each marker flips only its own flag, so "*a/b*" records bold (0,1) and then
                    // bold italic (1,2).
                    toggleStyles(c == '*', c == '/', c == '_');
                } else if (c == '#' && (this.output.length() == 0 || this.output.charAt(this.output.length() - 1) == '\n')) {
                    this.heading = true;
                } else {
                    if (c == '\n') {
                        this.heading = false;
                    }
                    // A space is dropped when the output is empty or already ends in a space or
                    // newline, so "a  b" becomes "a b".
                    if (!(c == ' ' && (this.output.length() == 0 || StringUtils.containsChar(" \n", this.output
                            .charAt(this.output.length() - 1))))) {
                        if (this.heading) {
                            this.endHeading();
                        }
                        this.output.append(c);
                    }
                }
            }
            lastFlush = i + 1;
        }
        // A trailing backslash with nothing after it is dropped; otherwise the last run of letters
        // and digits is flushed.
        if (!escaped && lastFlush < input.length()) {
            emit(input.substring(lastFlush));
        }
        // An unclosed [ is closed at the end, so "[x" still yields text "x" with a link "x".
        if (linkBuffer != null) {
            closeLink();
        }
    }

    private void emit(@NotNull final String s) {
        if (linkBuffer != null) {
            linkBuffer.append(s);
        } else {
            if (this.heading) {
                this.endHeading();
            }
            this.output.append(s);
        }
    }

    private void closeLink() {
        final int spaceIndex = this.linkBuffer.indexOf(" ");
        final int newlineIndex = this.linkBuffer.indexOf("\n");
        int splitPoint;
        if (spaceIndex >= 0) {
            splitPoint = (newlineIndex >= 0) ? Math.min(spaceIndex, newlineIndex) : spaceIndex;
        } else {
            splitPoint = newlineIndex;
        }

        final String link;
        final String text;
        // A leading space gives an empty link and empty text, so nothing is written or recorded.
        if (splitPoint == 0) {
            link = "";
            text = "";
        } else if (splitPoint > 0) {
            link = linkBuffer.substring(0, splitPoint);
            text = linkBuffer.substring(splitPoint + 1);
        } else {
            if (linkBuffer.indexOf("http://") == 0) {
                link = linkBuffer.toString();
                text = linkBuffer.substring(7);
            } else {
                link = linkBuffer.toString();
                text = link;
            }
        }
        // Empty text adds neither output nor a span, since StyleRange2 requires end to be after
        // start.
        if (text.length() > 0) {
            output.append(text);
            spans.add(new StyleRange2(spanStart, output.length(), link));
        }
        this.linkBuffer = null;
        this.spanStart = output.length();
    }

    private void endHeading() {
        // Uses the two-argument StyleRange2, with start at the current output length and the value
        // from StringUtils.countLines as the second argument; render passes it to applyCaret.
        this.spans.add(new StyleRange2(output.length(), StringUtils.countLines(this.output, '\n')));
        this.heading = false;
    }

    private void toggleStyles(final boolean newBold, final boolean newItalic, final boolean newUnderline) {
        int end = this.output.length();
        // A span is recorded only if a run had begun, is not empty, and some style was on.
        if (this.spanStart >= 0 && this.spanStart != end) {
            if (this.bold || this.italic || this.underline) {
                this.spans.add(new StyleRange2(this.spanStart, end, this.bold, this.italic, this.underline));
            }
        }
        // XOR flips only the requested styles; with all three false, it leaves them unchanged.
        this.bold = (this.bold ^ newBold);
        this.italic = (this.italic ^ newItalic);
        this.underline = (this.underline ^ newUnderline);
        this.spanStart = end;
    }
}

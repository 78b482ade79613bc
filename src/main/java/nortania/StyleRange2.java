/*
 * Holds one recorded range of marked-up text, in one of three forms chosen by the constructor: a
 * bold, italic and underline span, a link span, or a zero-width entry holding a caret value. apply
 * sends it to the matching StyleListener method.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class StyleRange2 {
    private int start;
    private int end;
    /**
     * -1 for style and link ranges; the zero-width form stores a non-negative value here, which
     * apply uses to tell the forms apart.
     */
    private int caret;

    private boolean bold;
    private boolean italic;
    private boolean underline;

    private String link;

    public StyleRange2(final int start, final int end, final boolean b, final boolean i, final boolean u) {
        GuiUtils.assertTrue(start >= 0);
        GuiUtils.assertTrue(end > start);
        this.start = start;
        this.end = end;
        this.bold = b;
        this.italic = i;
        this.underline = u;
        this.caret = -1;
    }

    public StyleRange2(final int start, final int caretOffset) {
        GuiUtils.assertTrue(start >= 0);
        GuiUtils.assertTrue(caretOffset >= 0);
        this.start = start;
        this.end = start;
        this.caret = caretOffset;
    }

    public StyleRange2(final int start, final int end, @NotNull final String link) {
        GuiUtils.assertTrue(start >= 0);
        GuiUtils.assertTrue(end > start);
        this.start = start;
        this.end = end;
        this.link = link;
        this.caret = -1;
    }

    public final void apply(@NotNull final StyleListener styleListener) {
        // A link takes precedence over the style flags; a style range with every flag off sends
        // nothing.
        if (start < end && caret == -1) {
            if (link != null) {
                styleListener.applyLink(start, end, link);
            } else if (bold || italic || underline) {
                styleListener.applyStyle(start, end, bold, italic, underline);
            }
        } else if (start == end && caret >= 0) {
            styleListener.applyCaret(start, caret);
        }
    }
}

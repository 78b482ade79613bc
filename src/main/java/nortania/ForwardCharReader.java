package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Reads characters forwards (left to right) from a <code>StyledText</code> instance.
 */
final class ForwardCharReader {
    private final StyledText text;
    
    private int position;

    public static ForwardCharReader create(@NotNull StyledText t, int start) {
        if (t == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The third argument is ignored.
        return new ForwardCharReader(t, start, 100);
    }

    /**
     * Creates a <code>StyledText</code>-based reader; the last argument is not used.
     * @param start the position of the first character returned
     */
    private ForwardCharReader(StyledText text, int start, int prefetch) {
        // Checks bounds
        GuiUtils.assertTrue((start >= 0) && (start <= text.getCharCount()));
        // Stores fields
        this.text = text;
        this.position = start;
    }

    public final boolean hasNext() {
        return (this.position < this.text.getCharCount());
    }

    public final char next() {
        // Checks that a character is available
        if (!hasNext()) {
            throw new IllegalArgumentException("No next character available");
        }

        // Only the first character of the returned range is used.
        char result = this.text.getText(this.position, this.position).charAt(0);
        // Advances only after a successful read.
        this.position++;
        return result;
    }
}

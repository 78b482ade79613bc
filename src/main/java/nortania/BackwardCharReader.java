package nortania;

import org.eclipse.swt.custom.StyledText;

/**
 * Reads characters backwards (right to left) from a <code>StyledText</code> instance.
 */
final class BackwardCharReader {
    private final StyledText text;
    
    private int position;

    /**
     * Creates a reader that goes backward.
     */
    private BackwardCharReader(StyledText t) {
        this.text = t;
    }

    /**
     * Creates a <code>StyledText</code>-based reader starting backwards
     * from the given position.
     *
     * @param p the position immediately following the first character
     *           returned
     */
    public BackwardCharReader(StyledText t, int p) {
        this(t);
        // p may equal the character count, meaning the reader starts after the last character.
        GuiUtils.assertTrue((p >= 0) && (p <= t.getCharCount()));
        this.position = p;
    }

    public final boolean hasPrevious() {
        // At zero there is nothing left to read.
        return (this.position > 0);
    }

    public final char previous() {
        this.position--;
        // StyledText.getText(start, end) is inclusive, so this returns the one character at
        // position.
        String result = this.text.getText(this.position, this.position);
        return result.charAt(0);
    }

    /**
     * Sets the position.
     *
     * @param end the position immediately following the next character
     *           returned.
     */
    public final void setPosition(int end) {
        // Unlike the constructor, this does not allow the position to equal the character count.
        GuiUtils.assertTrue((end >= 0) && (end < this.text.getCharCount()));
        this.position = end;
    }
}

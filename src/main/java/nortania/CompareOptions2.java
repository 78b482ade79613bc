/*
 * Immutable set of comparison options: whitespace and case handling, synchronized scrolling and a
 * WordDiffMode. DEFAULT turns off all three flags and uses ALPHANUMERIC.
 */
package nortania;

public final class CompareOptions2 {
    public static final CompareOptions2 DEFAULT = new CompareOptions2(false, false, false, WordDiffMode.ALPHANUMERIC);
    private final boolean ignoreWhitespace;
    private final boolean ignoreCase;
    private final boolean syncScrolling;
    private final WordDiffMode theme;

    public CompareOptions2(boolean ignoreWhitespace, boolean ignoreCase, boolean syncScrolling, WordDiffMode theme) {
        this.ignoreWhitespace = ignoreWhitespace;
        this.ignoreCase = ignoreCase;
        this.syncScrolling = syncScrolling;
        this.theme = theme;
    }

    public final boolean isIgnoreWhitespace() {
        return this.ignoreWhitespace;
    }

    public final boolean isIgnoreCase() {
        return this.ignoreCase;
    }

    public final boolean isSyncScrolling() {
        return this.syncScrolling;
    }

    public final WordDiffMode getTheme() {
        WordDiffMode theme;
        // An instance built with a null mode fails here with IllegalStateException instead of
        // returning null.
        if ((theme = this.theme) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return theme;
        }
    }
}

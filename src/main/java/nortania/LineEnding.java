/*
 * Named line-ending constants for a text. MAC, UNIX and WINDOWS each carry a separator string,
 * while UNKNOWN and MIXED carry none, so getSeparator returns null for those two. The constructor
 * is private, so these five are the only instances.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * The line <b>endings</b> present in a document, as opposed to {@link LineSeparator}.
 */
public final class LineEnding extends NamedConstant implements LineSeparatorSource {
    public static final LineEnding UNKNOWN = new LineEnding("Unknown", null);
    public static final LineEnding MAC = new LineEnding("Mac", "\r");
    public static final LineEnding UNIX = new LineEnding("Unix", "\n");
    public static final LineEnding WINDOWS = new LineEnding("Windows", "\r\n");

    public static final LineEnding MIXED = new LineEnding("Mixed", null);

    static {
        // the platform's line ending is resolved here but not stored
        final LineEnding system;
        switch (SystemProperties.lineSeparator) {
            case "\r":
                system = MAC;
                break;
            case "\r\n":
                system = WINDOWS;
                break;
            case "\n":
                system = UNIX;
                break;
            default:
                system = UNKNOWN;
                break;
        }
    }

    private final String separator;

    private LineEnding(final String name, @Nullable final String separator) {
        super(name);
        this.separator = separator;
    }

    @Override
    public final LineSeparator getSeparator() {
        // Converts the stored string through LineSeparator.fromString, so MAC, UNIX and WINDOWS
        // map to CR, LF and CRLF.
        return separator != null ? LineSeparator.fromString(separator) : null;
    }
}

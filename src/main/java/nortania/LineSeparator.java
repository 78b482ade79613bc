/*
 * Three fixed separator values plus a lookup by exact string. SYSTEM is resolved once, at class
 * load, from SystemProperties.lineSeparator.
 */
package nortania;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * A line separator string: CR, CRLF or LF.
 */
public final class LineSeparator {
    public static final LineSeparator CR = new LineSeparator("\r");
    public static final LineSeparator CRLF = new LineSeparator("\r\n");
    public static final LineSeparator LF = new LineSeparator("\n");

    public static final LineSeparator SYSTEM;

    static {
        // A value other than CR, CRLF or LF makes fromString throw here, during class
        // initialization.
        SYSTEM = LineSeparator.fromString(SystemProperties.lineSeparator);
    }

    @NotNull
    public static LineSeparator fromString(@NotNull final String separator) {
        // Matching is by exact string equality, so "\n\r" is rejected with an exception.
        if (CR.value.equals(separator)) {
            return CR;
        }
        if (CRLF.value.equals(separator)) {
            return CRLF;
        }
        if (LF.value.equals(separator)) {
            return LF;
        }
        throw new WrappedRuntimeException("unsupported line separator: " + separator);
    }

    private final String value;

    private LineSeparator(final String value) {
        this.value = value;
    }

    public final void writeTo(@NotNull final Writer writer) throws IOException {
        writer.write(value);
    }
}

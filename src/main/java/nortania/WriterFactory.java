/*
 * Wraps an output stream in a Writer that uses the given encoding, or the platform default when
 * the encoding is null. An unsupported encoding name escapes as an undeclared checked exception
 * through rethrowUnchecked.
 */
package nortania;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

final class WriterFactory implements WriterFactory2 {
    private final String encoding;

    public WriterFactory(String enc) {
        this.encoding = enc;
    }

    @Override
    public final Writer createWriter(OutputStream out) {
        try {
            return encoding != null ? new OutputStreamWriter(out, encoding) : new OutputStreamWriter(out);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

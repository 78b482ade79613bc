/*
 * Opens a Reader over a stream source in the given encoding, or in the platform default when the
 * encoding is null. Checked failures, such as an unsupported encoding name or an exception from
 * open, escape undeclared through rethrowUnchecked.
 */
package nortania;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

final class ReaderFactory implements ReaderFactory2 {
    private final String encoding;

    public ReaderFactory(String enc) {
        this.encoding = enc;
    }

    @Override
    public final Reader openReader(StreamSource source) {
        try {
            if (source == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            InputStream in = source.open();
            return encoding != null ? new InputStreamReader(in, encoding) : new InputStreamReader(in);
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

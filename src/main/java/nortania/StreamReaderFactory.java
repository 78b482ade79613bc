/*
 * Opens a character reader on a source's stream, decoding with the platform default charset.
 */
package nortania;

import java.io.InputStreamReader;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

final class StreamReaderFactory implements ReaderFactory2 {
    @Override
    public final Reader openReader(@NotNull StreamSource source) {
        return new InputStreamReader(source.open());
    }
}

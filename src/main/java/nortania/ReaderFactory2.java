/*
 * Opens a character Reader over a given StreamSource.
 */
package nortania;

import java.io.Reader;

import org.jetbrains.annotations.NotNull;

public interface ReaderFactory2 {
    @NotNull
    Reader openReader(@NotNull StreamSource source);
}

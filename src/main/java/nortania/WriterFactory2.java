package nortania;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Interface for writer factory.
 */
public interface WriterFactory2 {
    /**
     * Wraps the stream in a writer; the charset choice is left to implementations.
     */
    Writer createWriter(OutputStream outputStream);
}

/*
 * Reads characters from a reader and hands each line to onLine without its line break. The same
 * buffer is reused and cleared right after each callback, so onLine must copy whatever it keeps. A
 * final call with hasNewLine false delivers the text after the last break, which may be empty. The
 * reader is closed in every case, including cancellation and errors.
 */
package nortania;

import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for splitting file into lines.
 */
public abstract class LineSplitter {

    protected abstract void onLine(StringBuffer line, boolean hasNewLine);

    protected LineSplitter() {
    }

    public final void readLines(@NotNull Reader reader, CancellationCheck cancellation) throws IOException {
        try {
            int ch;
            char lastNewLine = 0;
            long readCharacters = 0;
            while((ch = reader.read()) >= 0) {
                // Cancellation is checked on the first character and on every 1000th one after it,
                // which keeps the cost of polling low.
                if (readCharacters++ % 1000 == 0 && cancellation != null && cancellation.isCancelled()) {
                    throw new CancelledException2();
                }
                char chc = (char)ch;
                // After a CR, an LF that comes right after it is skipped, and after an LF a CR is
                // skipped, so CRLF and LFCR each end one line. For example, "a\r\nb" gives "a"
                // then "b", while "\r\r" gives two empty lines.
                if (lastNewLine != 0) {
                    if (chc == lastNewLine) {
                        lastNewLine = 0;
                        continue;
                    } else {
                        lastNewLine = 0;
                    }
                }
                if (chc == '\r') {
                    emitLine(true);
                    lastNewLine = '\n';
                } else if (chc == '\n') {
                    emitLine(true);
                    lastNewLine = '\r';
                } else {
                    lineBuffer.append(chc);
                }
            }
            emitLine(false);
        } finally {
            FileUtils2.closeQuietly(reader);
        }
    }

    // ----------------------- Private Part ---------------------

    private final StringBuffer lineBuffer = new StringBuffer(512);

    private void emitLine(boolean hasNewLine) {
        onLine(lineBuffer, hasNewLine);
        lineBuffer.setLength(0);
    }
}

/*
 * Input stream that copies each byte it reads from the source into a sink, flushing after every
 * read so the sink is up to date as soon as the bytes are returned. Skipped bytes are not copied.
 * reset rewinds only the source, so bytes read again after a reset are written to the sink a
 * second time. Closing closes the source first, then the sink.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public final class TeeInputStream extends InputStream {
    private final InputStream source;
    private final OutputStream sink;

    public TeeInputStream(@NotNull InputStream source, @NotNull OutputStream sink) {
        this.source = source;
        this.sink = sink;
    }

    @Override
    public int read() throws IOException {
        int next = source.read();
        if (next != -1) {
            sink.write(next);
            sink.flush();
        }
        return next;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument form so each byte is copied to the sink only once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = source.read(buffer, offset, length);
        // Only positive counts are copied. A −1 at end of stream, or 0 from a zero-length request,
        // writes nothing.
        if (read > 0) {
            sink.write(buffer, offset, read);
            sink.flush();
        }
        return read;
    }

    @Override
    public long skip(long bytes) throws IOException {
        return source.skip(bytes);
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
        sink.close();
    }

    @Override
    public void mark(int readLimit) {
        source.mark(readLimit);
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }
}

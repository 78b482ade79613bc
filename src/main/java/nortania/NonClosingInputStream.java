/*
 * Input stream that passes every read, skip, available and mark call to the wrapped stream but
 * leaves that stream open on close. It can be handed to code that closes its input, such as a
 * reader, while the caller keeps using the wrapped stream and closes it later itself. mark and
 * reset act on the wrapped stream's own position.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * A stream that delegates to the wrapped stream,
 * except that {@code close()} call does nothing.
 */
public final class NonClosingInputStream extends InputStream {
    private final InputStream delegate;

    public NonClosingInputStream(@NotNull InputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int read() throws IOException {
        return delegate.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return delegate.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return delegate.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return delegate.skip(n);
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public synchronized void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    /**
     * Neither closes nor releases the wrapped stream, so whoever owns that stream must close it.
     */
    @Override
    public void close() {
        // do nothing!
    }
}

/*
 * Wraps an InputStream and counts the bytes passed by read calls and skip, throwing SyncException2
 * once the count exceeds the limit.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    private final long limit;
    private long count;

    public LimitedInputStream(final InputStream in, final long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public final int read() throws IOException {
        int res = super.read();
        if (res != -1) {
            count++;
        }
        // The check runs after the read, so the call that crosses the limit has already filled the
        // caller's buffer; with a limit of 10, reading 4 and then 8 bytes throws on the second
        // call.
        checkLimit();
        return res;
    }

    @Override
    public final int read(final byte[] b, final int off, final int len) throws IOException {
        final int res = super.read(b, off, len);
        if (res != -1) {
            count += res;
        }
        checkLimit();
        return res;
    }

    @Override
    public final long skip(final long n) throws IOException {
        final long res = super.skip(n);
        // Skipped bytes count toward the limit but are checked only at the next read.
        count += res;
        return res;
    }

    private void checkLimit() throws SyncException2 {
        if (count > limit) {
            throw new SyncException2("Tried to read more than " + limit + " bytes - aborting.");
        }
    }
}

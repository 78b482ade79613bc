/*
 * Wraps an input stream and keeps a running total of the bytes consumed through read and skip. An
 * end-of-stream result (-1) adds nothing, and getCount returns the total so far.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {

	private long count;

	public CountingInputStream(InputStream s) {
		super(s);
	}

	@Override
	public final int read() throws IOException {
		int ch = super.read();
		if (ch != -1) {
			count++;
		}
		return ch;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		// The local count shadows the field; this.count adds the number of bytes returned by this
		// call.
		int count = super.read(b, off, len);
		if (count != -1) {
			this.count += count;
		}
		return count;
	}

	@Override
	public final long skip(long n) throws IOException {
		long count = super.skip(n);
		this.count += count;
		return count;
	}

	public final long getCount() {
		return count;
	}

}

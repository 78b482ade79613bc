/*
 * Output stream that discards every write; its private constructor leaves NULL_STREAM as the
 * shared instance.
 */
package nortania;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

	public static final OutputStream NULL_STREAM = new NullOutputStream();

	private NullOutputStream() {
	}

	@Override
	public final void write(int b) {
	}

	@Override
	public final void write(byte[] b) {
	}

	@Override
	public final void write(byte[] b, int off, int len) {
	}

}

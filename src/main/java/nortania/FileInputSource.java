/*
 * Opens a file as a StreamSource, creating a new FileInputStream on each open() call; toString
 * gives the absolute path.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class FileInputSource implements StreamSource {

	private final File file;

	public FileInputSource(File file) {
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.file = file;
	}

	@Override
	public final InputStream open() {
		try {
			return new FileInputStream(file);
		} catch (Throwable e) {
			// Any failure, such as a missing file, propagates unchanged even though open()
			// declares no checked exception.
			throw sneakyThrow(e);
		}
	}

	@Override
	public final String toString() {
		return file.getAbsolutePath();
	}

	// rethrows the checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so this throws the original throwable as it is; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}

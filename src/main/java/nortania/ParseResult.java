package nortania;

import java.io.File;
import java.io.IOException;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Conversion result after parsing from file.
 */
public final class ParseResult {
	private final List lines;
	private final LineEnding fileInfo;

	/**
	 * Parses the specified file.
	 *
	 * @param file the file to be parsed
	 * @param impl the encoding implementation used to read the file
	 * @return the parsed data
	 * @throws IOException an IO error has occurred during access to the file
	 */
	public static ParseResult parse(
		@NotNull File file,
		@NotNull ReaderFactory2 impl
	) throws IOException {
		try {
			// NoCancel is used here, so a CancelException is never expected, and if one occurs it
			// is rethrown as WrappedRuntimeException.
			ParseResult result = parseStream(new FileInputSource(file), impl, NoCancel.INSTANCE);
			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}

			return result;
		} catch (CancelException cancel) {
			throw new WrappedRuntimeException();
		}
	}

	/**
	 * Parses the data of a specified stream.
	 *
	 * @param input       the stream containing the data to be parsed
	 * @param parser      the encoding implementation used to parse the data
	 * @param interrupted the check whether the parsing was cancelled
	 * @return the parsed data
	 * @throws IOException an IO error has occurred during access to the file
	 */
	public static ParseResult parseStream(
		@NotNull StreamSource input,
		@NotNull ReaderFactory2 parser,
		@NotNull CancelFlag interrupted
	) throws IOException, CancelException {
		EolDetectingReader reader = null;
		try {
			// The reader is wrapped so that it can report the detected line ending after all lines
			// have been read.
			reader = new EolDetectingReader(parser.openReader(input));
			List lines = new LineReader().readAllLines(reader, new CancelAdapter(interrupted));
			// The line ending is read only after readAllLines has consumed the whole stream, so the
			// full content has been examined.
			LineEnding eol = reader.getEol();

			return new ParseResult(lines, eol);
		} catch (CancelledException2 cancel) {
			// The reader's own cancellation exception is translated into this API's checked
			// CancelException.
			throw new CancelException();
		} finally {
			// The reader is closed on every path; it stays null if openReader throws, which
			// closeQuietly has to tolerate.
			FileUtils2.closeQuietly(reader);
		}
	}

	private ParseResult(@NotNull List lines, @NotNull LineEnding fileInfo) {
		if (lines == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (fileInfo == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.lines = lines;
			this.fileInfo = fileInfo;
		}
	}

	/**
	 * The parsed lines. Never it is {@code null}.
	 */
	@NotNull
	public final List getLines() {
		// Both fields are final and checked in the constructor, so these null checks never fire.
		List lines = this.lines;
		if (lines == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return lines;
		}
	}

	/**
	 * The detected line ending. Never it is {@code null}.
	 */
	@NotNull
	public final LineEnding getFileInfo() {
		LineEnding info = this.fileInfo;
		if (info == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return info;
		}
	}
}

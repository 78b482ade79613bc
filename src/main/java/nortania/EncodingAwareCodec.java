/*
 * Builds readers and writers for a StreamSource, choosing between plain delegate factories and
 * charset-aware handling according to useCustomEncoding. With the flag off, openReader uses
 * primary and createWriter uses fallback2 directly. With it on, reading goes through the inherited
 * CharsetDetectingReaderFactory. Writing then reuses the charset and BOM status reported by the
 * inherited getDetectedCharset and isBomDetected, and falls back to fallback2 when no charset is
 * reported or the JVM does not support it.
 */
package nortania;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public final class EncodingAwareCodec extends CharsetDetectingReaderFactory implements LineEndingSource {

	@NotNull private final ReaderFactory2 primary;

	@NotNull private final WriterFactory2 fallback2;

	private final LineSeparator encodingInfo;

	private final boolean useCustomEncoding;

	public EncodingAwareCodec(
			@NotNull ReaderFactory2 primary,
			@NotNull WriterFactory2 fallback2,
			LineSeparator encodingInfo,
			boolean useCustomEncoding) {
		// super(primary) must be the first statement, so the null checks run only after the
		// superclass has received primary.
		super(primary);
		if (primary == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (fallback2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.primary = primary;
		this.fallback2 = fallback2;
		// The constructor keeps its encodingInfo and useCustomEncoding arguments, so
		// getSeparator() returns the given separator and the flag selects the branches that run.
		this.encodingInfo = encodingInfo;
		this.useCustomEncoding = useCustomEncoding;
	}

	@Override
	@NotNull
	public final Reader openReader(@NotNull StreamSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (! useCustomEncoding) {
			Reader result = primary.openReader(source);
			if (result != null) {
				return result;
			}
		} else {
			Reader result = super.openReader(source);
			if (result != null) {
				return result;
			}
		}
		// Reached only when the chosen factory returned null.
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public final Writer createWriter(@NotNull OutputStream out) {
		if (out == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (! useCustomEncoding) {
			// this option does not write BOMs:
			Writer writer = fallback2.createWriter(out);
			if (writer != null) {
				return writer;
			}
		} else {
			// This is the charset name reported by the superclass; null means none is recorded,
			// and fallback2 supplies the writer.
			String encoding = getDetectedCharset();
			if (encoding != null) {
				try {
					OutputStreamWriter writer = new OutputStreamWriter(out, encoding);
					// The BOM goes straight to the stream. The writer was just created and has
					// written nothing, so the mark comes before all text.
					if (isBomDetected()) {
						FileUtils2.writeBom(encoding, out);
					}
					return writer;
				} catch (UnsupportedEncodingException e) {
					// fall back to the fallback writer
				}
			}
			Writer writer = fallback2.createWriter(out);
			if (writer != null) {
				return writer;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	public final LineSeparator getSeparator() {
		return encodingInfo;
	}

}

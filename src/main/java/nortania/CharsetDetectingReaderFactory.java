/*
 * Opens a reader for a stream source by first checking its leading bytes for a byte order mark: FF
 * FE selects UTF-16LE, FE FF selects UTF-16BE and EF BB BF selects UTF-8, and the stream that was
 * peeked is handed to the reader, so the mark bytes are not decoded as text. Without a mark it
 * either defers to the wrapped factory or, when the system property is on, scans the whole source
 * with a strict UTF-8 decoder. The chosen charset is kept in instance fields that each openReader
 * call resets, so getDetectedCharset reflects only the latest call and concurrent calls would
 * overwrite each other's result.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Wrapper class for {@code ReaderFactory2} that detects charset by BOM sequences and, when option is enabled,
 * by using UTF-8 charset if there are non-ASCII sequences in source. If character set used by detection technique,
 * {@code getDetectedCharset()} will return non-null object.
 * <p/>
 * UTF-8 detection without BOM is enabled by option&nbsp;"{@code text.detectUtf8WithoutBOM=true}".
 */
public class CharsetDetectingReaderFactory implements ReaderFactory2 {
    public static ReaderFactory2 wrap(@NotNull ReaderFactory2 baseFactory) {
        return new CharsetDetectingReaderFactory(baseFactory);
    }

    /**
     * Read once when the class loads, so changing the property later has no effect on this flag.
     */
    private static final boolean detectUtf8WithoutBom = SystemProperties.getBoolean("text.detectUtf8WithoutBOM", DebugUtils.debugEnabled);

    private final ReaderFactory2 fallback;
    private String detectedCharset;
    private boolean bomFound;

    public CharsetDetectingReaderFactory(@NotNull ReaderFactory2 baseFactory) {
        this.fallback = baseFactory;
    }

    @Override
    @NotNull
    @SneakyThrows
    public Reader openReader(@NotNull StreamSource source) {
        // Reset first so that a charset from an earlier call never appears as the result of this
        // one.
        detectedCharset = null;
        bomFound = false;
        InputStream inputStream;
        inputStream = source.open();
        try {
            int first;
            int second;
            //noinspection StatementWithEmptyBody
            if ((first = inputStream.read()) < 0 || (second = inputStream.read()) < 0) {
            } else {
                // An UnsupportedEncodingException from building the reader leaves detectedCharset
                // null, so the code falls through to the no-mark path.
                try {
                    if (first == 0xFF && second == 0xFE) {
                        return openWithCharset("UTF-16LE", inputStream, source);
                    } else if (first == 0xFE && second == 0xFF) {
                        return openWithCharset("UTF-16BE", inputStream, source);
                    } else {
                        // The third byte is read only when the first two are not a UTF-16 mark,
                        // because a UTF-8 mark needs all three bytes EF BB BF.
                        int third;
                        //noinspection StatementWithEmptyBody
                        if ((third = inputStream.read()) < 0 || first != 0xEF || second != 0xBB || third != 0xBF) {
                        } else {
                            return openWithCharset("UTF-8", inputStream, source);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // unable to open reader
                    // continue below
                }
            }
        } finally {
            // The stream stays open only when a reader was built on it, which is exactly when
            // detectedCharset was set. Otherwise it is closed here, and the fallback or the UTF-8
            // scan reopens the source from its start.
            if (detectedCharset == null) inputStream.close();
        }
        if (!detectUtf8WithoutBom) {
            return fallback.openReader(source);
        } else {
            return detectUtf8Reader(source);
        }
    }

    public final String getDetectedCharset() {
        return detectedCharset;
    }

    protected final boolean isBomDetected() {
        // True only when the latest charset came from a byte order mark and not from the UTF-8
        // scan.
        return bomFound && detectedCharset != null;
    }

    /**
     * Reads the entire source through a decoder set to REPORT, so malformed UTF-8 throws instead
     * of being replaced. A NUL character or any read failure rules out UTF-8. Otherwise UTF-8 is
     * chosen only if some character above 0x80 appeared, so pure ASCII text goes to the fallback.
     */
    @SneakyThrows
    private Reader detectUtf8Reader(StreamSource source) {
        CharsetDecoder fatalDecoder = StandardCharsets.UTF_8.newDecoder();
        fatalDecoder.onMalformedInput(CodingErrorAction.REPORT);
        fatalDecoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        boolean containsNonAscii = false;
        boolean needNoUtf8 = false;
        try (
            Reader reader = new InputStreamReader(new BufferedInputStream(source.open(), 32000), fatalDecoder);
        ) {
            int ch;
            while ((ch = reader.read()) >= 0) {
                if (ch == 0) {
                    needNoUtf8 = true;
                    break;
                } else if (ch > 0x80) {
                    containsNonAscii = true;
                }
            }
        } catch (IOException annoying) {
            // Any IOException, including a decoding error from the strict decoder, is treated as
            // meaning the source is not UTF-8.
            needNoUtf8 = true;
        }
        if (!containsNonAscii || needNoUtf8) {
            return fallback.openReader(source);
        } else {
            // A null stream makes openWithCharset reopen the source, because the scan above
            // consumed and closed its own stream.
            return openWithCharset("UTF-8", null, source);
        }
    }

    /**
     * The reader is built before the charset is recorded, so an unsupported name throws and leaves
     * detectedCharset null. bomFound is true only when the caller passed the peeked stream, and
     * only the byte order mark branches do that.
     */
    @SneakyThrows
    private Reader openWithCharset(@NotNull String charsetName, InputStream stream, @NotNull StreamSource source) {
        InputStreamReader reader = new InputStreamReader(stream != null ? stream : source.open(), charsetName);
        this.detectedCharset = charsetName;
        this.bomFound = stream != null;
        return reader;
    }
}

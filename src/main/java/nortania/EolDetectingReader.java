/*
 * Wraps a Reader and passes each character read through a small state machine over EolState. The
 * machine classifies characters as EolToken values and sets flags for bare LF, lone CR and CRLF.
 * Both read methods feed the machine as data flows, so callers read the text first and call getEol
 * afterwards. getEol ends the machine with an EOF token and maps the flags to one LineEnding.
 * After that, any further read that returns a character throws.
 */
package nortania;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Reader that records which line endings pass through it.
 */
public final class EolDetectingReader extends FilterReader {
    /**
     * Starts in MAIN, moves to RECEIVED_CR after a CR, and reaches FINISHED only through getEol.
     */
    private EolState state = EolState.MAIN;
    /**
     * Set for an LF that does not directly follow a CR.
     */
    private boolean seenLf;
    /**
     * Set for a CR followed by anything but LF, including another CR or the end of input.
     */
    private boolean loneCr;
    private boolean crlf;

    public EolDetectingReader(@NotNull final Reader target) {
        super(target);
    }

    @Override
    public final int read() throws IOException {
        final int r = super.read();
        if (r != -1) {
            feedChar((char) r);
        }
        return r;
    }

    @Override
    public final int read(final char[] cbuf, final int off, final int len) throws IOException {
        // Only the totalRead characters actually placed from off onward are fed; at end of stream
        // totalRead is -1, so the loop does nothing.
        final int totalRead = super.read(cbuf, off, len);
        for (int i = 0; i < totalRead; i++) {
            feedChar(cbuf[i + off]);
        }
        return totalRead;
    }

    @NotNull
    public final LineEnding getEol() {
        // Sending EOF resolves a CR still pending at the end, so text ending in "a\r" counts as a
        // lone CR; a second call skips this step.
        if (!isFinished()) {
            transition(EolToken.EOF);
            GuiUtils.assertTrue(isFinished());
        }

        // Exactly one flag gives a pure ending, no flag gives UNKNOWN, and two or more give MIXED;
        // for "a\r\nb\n", crlf and seenLf are both set, so the result is MIXED.
        if (crlf && !seenLf && !loneCr) {
            return LineEnding.WINDOWS;
        } else if (seenLf && !crlf && !loneCr) {
            return LineEnding.UNIX;
        } else if (loneCr && !seenLf && !crlf) {
            return LineEnding.MAC;
        } else if (!crlf && !seenLf && !loneCr) {
            return LineEnding.UNKNOWN;
        } else {
            return LineEnding.MIXED;
        }
    }

    private void feedChar(final char ch) {
        final EolToken token;
        switch (ch) {
            case '\r':
                token = EolToken.CR;
                break;
            case '\n':
                token = EolToken.LF;
                break;
            default:
                token = EolToken.SYMBOL;
                break;
        }
        transition(token);
    }

    private boolean isFinished() {
        return state == EolState.FINISHED;
    }

    private void transition(EolToken token) {
        switch (state) {
            case MAIN:
                switch (token) {
                    case CR:
                        state = EolState.RECEIVED_CR;
                        break;
                    case EOF:
                        state = EolState.FINISHED;
                        break;
                    case LF:
                        seenLf = true;
                        break;
                    case SYMBOL:
                        // do nothing
                        break;
                }
                break;
            case RECEIVED_CR:
                switch (token) {
                    case CR:
                        // The first CR counts as lone, but the state stays RECEIVED_CR so the
                        // second CR can still pair with a following LF; "\r\r\n" sets loneCr and
                        // crlf.
                        loneCr = true;
                        break;
                    case EOF:
                        loneCr = true;
                        state = EolState.FINISHED;
                        break;
                    case LF:
                        crlf = true;
                        state = EolState.MAIN;
                        break;
                    case SYMBOL:
                        loneCr = true;
                        state = EolState.MAIN;
                        break;
                }
                break;
            case FINISHED:
                throw new WrappedRuntimeException("Eols detection is already finished, can't process new symbols");
        }
    }
}

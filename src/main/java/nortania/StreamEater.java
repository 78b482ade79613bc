/*
 * Drains a child process's standard output and error on two tasks submitted to the given executor,
 * so the process does not stall on full output pipes. Each task reads one byte at a time until end
 * of stream, logging each byte at debug level. consumeOutput waits on a latch only until both
 * tasks have begun, not until the streams end.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

public final class StreamEater implements Runnable {
    public static void consumeOutput(@NotNull final Process p, @NotNull final BugReportOptions mailSender) {
        // The count is two, one per stream; each task counts down as the first step of run.
        final CountDownLatch startLatch = new CountDownLatch(2);
        mailSender.execute(new StreamEater("out", p.getInputStream(), null, startLatch));
        mailSender.execute(new StreamEater("err", p.getErrorStream(), null, startLatch));

        final AppLogger LOG = LogManager.getLogger("q.process");
        LOG.debug("waiting until each eater process has been started");
        try {
            // Blocks until both tasks have counted down, so reading has begun before the caller
            // goes on.
            startLatch.await();
        } catch (final InterruptedException e) {
            LOG.errorException("interrupted waiting for process-reading threads to start", e);
        }
    }

    private final String name;
    private final InputStream input;
    /**
     * Always null from consumeOutput, so bytes that are read are only logged and then discarded.
     */
    private final OutputStream output;
    private final CountDownLatch startLatch;

    private StreamEater(@NotNull final String name, @NotNull final InputStream in, final OutputStream out,
            @NotNull CountDownLatch startLatch) {
        this.name = name;
        this.input = in;
        this.output = out;
        this.startLatch = startLatch;
    }

    @Override
    public final void run() {
        final AppLogger LOG = LogManager.getLogger("q.process");
        startLatch.countDown();
        LOG.debug(name + " started reading");
        try {
            int read = input.read();
            while (read != -1) {
                if (LOG.isDebugEnabled()) {
                    String s = "";
                    // Printable ASCII from 32 to 127 is also shown as a character; byte 65 gets "
                    // A" after its hex value.
                    if (32 <= read & read < 128) {
                        s = " " + ((char) read);
                    }
                    LOG.debug(name + ": " + StringUtils.toHex(read, 2) + s);
                }
                if (output != null) {
                    output.write(read);
                }
                read = input.read();
            }
            LOG.debug(name + ": reached end of stream");
        } catch (final IOException e) {
            LOG.errorException("error reading process output/error", e);
        }
    }
}

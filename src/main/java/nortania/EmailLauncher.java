/*
 * Builds an xdg-email command from a recipient and an optional subject, body and attachment, logs
 * it one argument per line, and starts it as a child process. The process's output and error
 * streams are then drained by tasks on the given executor.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmailLauncher {
    private static final AppLogger LOG = LogManager.getLogger("q.linux.commands");

    public static void sendEmail(@NotNull final String to, @Nullable final String subject, @Nullable final String body,
            @Nullable final File attachment, @NotNull BugReportOptions listener) throws IOException {
        final List<String> cmd = new ArrayList<>();
        cmd.add("xdg-email");
        // A null value and an empty one are treated alike: the option and its value are added only
        // when there is text to pass.
        if (subject != null && subject.length() > 0) {
            cmd.add("--subject");
            cmd.add(subject);
        }
        if (body != null && body.length() > 0) {
            cmd.add("--body");
            cmd.add(body);
        }
        if (attachment != null && attachment.toString().length() > 0) {
            cmd.add("--attach");
            cmd.add(attachment.getAbsolutePath());
        }
        // The recipient goes after every option pair, as the last argument.
        cmd.add(to);
        LOG.info(describeCommand(cmd));
        final Process process = new ProcessBuilder(cmd).start();
        // Returns once both reader tasks have started, without waiting for the mail client to
        // exit; an IOException from start reaches the caller.
        StreamEater.consumeOutput(process, listener);
    }

    /**
     * For ["xdg-email", "a@b"] this gives "executing xdg-email", then a newline, two spaces and
     * "a@b".
     */
    private static String describeCommand(final List<String> command) {
        final StringBuilder sb = new StringBuilder();
        sb.append("executing ");
        boolean first = true;
        for (final String string : command) {
            if (!first) {
                sb.append("\n  ");
            }
            sb.append(string);
            first = false;
        }
        return sb.toString();
    }

}

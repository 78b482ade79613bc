/*
 * Starts an external command on whatever thread runs this Runnable and hands the started process
 * to StreamEater with the output sink; a failed start is logged with the command text.
 */
package nortania;

import java.io.IOException;

/**
 * Spawns a command
 */
final class CommandRunner implements Runnable {
    private String[] command; // The command to run
    private BugReportOptions outputSink;
    private String commandText;

    CommandRunner(BrowserLauncher2 launcher, String[] command, BugReportOptions outputSink, String commandText) {
        this.command = command;
        this.outputSink = outputSink;
        this.commandText = commandText;
    }

    @Override
    public final void run() {
        try {
            // Runtime.exec takes the argument array as is, without a shell; an IOException from
            // starting the process is logged, not rethrown, so run always returns normally.
            StreamEater.consumeOutput(Runtime.getRuntime().exec(this.command), this.outputSink);
        } catch (IOException e) {
            BrowserLauncher2.LOG.errorException(new StringBuilder("Error launching command='").append(this.commandText).append("'").toString(), e);
        }
    }
}

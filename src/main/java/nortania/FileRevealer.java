/*
 * Opens the platform's file manager with a given file selected by expanding a command template and
 * running it. The constructor takes the template from the reveal.commandLine system property, or
 * else uses a built-in one for Windows, macOS or Linux. On any other platform with no property,
 * the template stays null and isAvailable returns false. reveal substitutes ${filePath} and
 * ${fileUri}, splits the result into arguments, logs them and starts the process. Launch failures
 * go to the subclass through onRevealFailed.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reveals a file in the platform's file manager.
 */
public abstract class FileRevealer {
    private static final AppLogger LOG = LogManager.getLogger("sc.application.revealInFinder");

    @NotNull
    private final BugReportOptions listener;
    @Nullable
    private final String commandLine;
    private final String fileManagerName;

    /**
     * Called after the failure has been logged; template parse errors never reach it, since they
     * are only logged.
     */
    protected abstract void onRevealFailed(final IOException e, final File file);

    protected FileRevealer(@NotNull final BugReportOptions listener) {
        this.listener = listener;
        // the system property overrides the platform's default reveal command
        String commandLine = SystemProperties.getProperty("reveal.commandLine");
        // This generic label stays when the command comes from the system property or the platform
        // is not recognized.
        String fileManagerName = "file manager";
        if (commandLine == null) {
            if (Platform.isWindows()) {
                commandLine = "explorer.exe /select, ${filePath}";
                fileManagerName = "Windows Explorer";
            } else if (Platform.isMacOs()) {
                commandLine = "/usr/bin/open --reveal ${filePath}";
                fileManagerName = "Finder";
            } else if (Platform.isLinux()) {
                commandLine = "nautilus ${fileUri}";
                fileManagerName = "Nautilus";
            }
        }
        this.commandLine = commandLine;
        this.fileManagerName = fileManagerName;
    }

    public final void reveal(@NotNull final File file) {
        GuiUtils.requireNotNull(this.commandLine);
        final String absolutePath = file.getAbsolutePath();
        final String[] cmdarray;
        try {
            final VariableParser parser = new VariableParser();
            parser.setVariable("filePath", absolutePath);
            // toASCIIString percent-encodes non-ASCII characters, so the Linux template receives a
            // file: URI rather than a raw path.
            parser.setVariable("fileUri", file.toURI().toASCIIString());
            cmdarray = (String[]) parser.splitArguments(this.commandLine).toArray(new String[0]);
        } catch (final ParseException e) {
            LOG.error("Error parsing command line: " + this.commandLine);
            return;
        }
        final StringBuilder msg = new StringBuilder();
        msg.append("Executing command:");
        for (final String s : cmdarray) {
            msg.append("\n");
            msg.append(s);
        }
        LOG.info(msg.toString());
        try {
            final Process p = Runtime.getRuntime().exec(cmdarray);
            // Returns once the output readers have started; the file manager's exit status is not
            // checked.
            StreamEater.consumeOutput(p, listener);
        } catch (final IOException e) {
            LOG.errorException("Error revealing '" + absolutePath + "'", e);
            onRevealFailed(e, file);
        }
    }

    public final boolean isAvailable() {
        return this.commandLine != null;
    }

    public final String getFileManagerName() {
        return this.fileManagerName;
    }
}

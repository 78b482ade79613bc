/*
 * Base class for command-line programs. The constructor keeps a read-only list of the raw
 * arguments, and start() runs the whole flow. Subclasses first register options in
 * configureOptions. The arguments are then parsed, with macOS -psn_ entries removed, and the
 * resulting OptionSet goes to execute. A parse error prints a message and the help text, and any
 * failure ends the process with exit code -1.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.jetbrains.annotations.NotNull;

public abstract class CommandLineApp extends SettingsNotifier {
    protected abstract void execute(OptionSet options);

    private final OptionParser parser;
    private final List arguments;

    protected CommandLineApp(@NotNull String settingsFolderPath, @NotNull String[] args) {
        super(settingsFolderPath);
        if(settingsFolderPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(args == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Arrays.asList wraps the given array, so this list cannot be modified, which is why
            // start() parses a copy.
            this.arguments = Collections.unmodifiableList(Arrays.asList(args));
            this.parser = new OptionParser();
        }
    }

    /**
     * Runs once per start(), before parsing; an override that does not call super loses the ?/help
     * option.
     */
    protected void configureOptions(@NotNull OptionParser parser) {
        if(parser == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            parser.acceptsAll(Arrays.asList(new String[]{"?", "help"}), "show this help");
        }
    }

    public final void start() {
        try {
            this.configureOptions(this.parser);

            OptionSet options;
            try {
                OptionParser parser = this.parser;
                // A mutable copy is needed because the stored list is unmodifiable and the loop
                // below removes entries.
                ArrayList normalizedArguments = new ArrayList(this.arguments);
                if(Platform.isMacOs()) {
                    // the macOS launcher may pass a process serial number argument
                    Iterator iterator = normalizedArguments.iterator();

                    while(iterator.hasNext()) {
                        String argument = (String)iterator.next();
                        // Any argument with this prefix is dropped, so a value such as
                        // -psn_0_12345 never reaches the parser.
                        if(argument.startsWith("-psn_")) {
                            iterator.remove();
                        }
                    }
                }

                options = parser.parse((String[])normalizedArguments.toArray(new String[normalizedArguments.size()]));
            } catch (OptionException e) {
                System.err.println("error parsing command line arguments: " + e.getMessage());
                this.printHelp();
                // Rethrown so that execute is skipped and the outer handler exits with -1 after
                // the help has been shown.
                throw e;
            }

            this.execute(options);
        } catch (OptionException e) {
            // The message and help were already printed by the inner handler, so no stack trace is
            // printed here.
            System.exit(-1);
        } catch (Exception e) {
            // Any other failure, including one from configureOptions or execute, prints its stack
            // trace before exiting with -1.
            e.printStackTrace();
            System.exit(-1);
        }

    }

    /**
     * An IOException while writing the help to standard output is ignored.
     */
    protected final void printHelp() {
        try {
            this.parser.printHelpOn(System.out);
        } catch (IOException ignored) {
        }

    }

    /**
     * Reads the stored, unfiltered list, so any -psn_ entries are logged too, each in single
     * quotes after the count.
     */
    protected final void logArguments() {
        AppLogger log = LogManager.getLogger("sc.command.line.parameters");
        log.info(this.arguments.size() + " command line parameters:");
        Iterator iterator = this.arguments.iterator();

        while(iterator.hasNext()) {
            String argument = (String)iterator.next();
            log.info(" \'" + argument + "\'");
        }

    }
}

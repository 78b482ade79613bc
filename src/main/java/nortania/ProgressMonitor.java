package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * General-purpose facility used by the framework to receive and display the progress of
 * an operation.
 */
public interface ProgressMonitor extends StatusReporter {
    /**
     * Shared monitor that ignores all reports and updates.
     */
    @NotNull ProgressMonitor NONE = new NullProgressMonitor();

    /**
     * Updates the progress.
     */
    void update(long value, long maxValue);
}

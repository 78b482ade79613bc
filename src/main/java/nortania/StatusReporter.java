package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Receives periodic status messages about task.
 */
public interface StatusReporter {
    /**
     * Updates status.
     */
    void report(@Nullable String message);
}

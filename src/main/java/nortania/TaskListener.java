/*
 * Receives progress callbacks: onBegin and onEnd with a name and an int, and onResult with an
 * UpdateOutcome.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface TaskListener {
    void onResult(@NotNull UpdateOutcome outcome, @NotNull String title, @Nullable String message);

    void onBegin(@NotNull String name, int value);

    void onEnd(@NotNull String name, int value);
}

/*
 * Two-sided line source: lengths, nullable lines by index, and computeDiff taking a
 * SyncCancelable.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LineSource2 {
    int getLeftLength();

    int getRightLength();

    @Nullable
    String getLeftLine(int line);

    @Nullable
    String getRightLine(int line);

    @NotNull
    DigestAlgorithm computeDiff(@NotNull SyncCancelable p0);
}

/*
 * ProgressMonitor that discards every message and progress update; shared as ProgressMonitor.NONE.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

final class NullProgressMonitor implements ProgressMonitor {
    @Override
    public final void report(@Nullable String message) {
    }

    @Override
    public final void update(long value, long maxValue) {
    }
}

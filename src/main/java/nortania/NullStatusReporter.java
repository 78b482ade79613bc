/*
 * StatusReporter that discards every status message it receives.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

final class NullStatusReporter implements StatusReporter {
    @Override
    public final void report(@Nullable String message) {
    }
}

/*
 * Declares a no-argument callback that yields a possibly null result.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface Computation {
    @Nullable
    Object compute();
}

/*
 * Declares a one-argument mapping from a possibly null input to a possibly null result.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface Function {
    @Nullable
    Object apply(@Nullable Object obj);
}

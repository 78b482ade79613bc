/*
 * Declares a no-argument source of a possibly null value.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface Supplier {
    @Nullable
    Object get();
}

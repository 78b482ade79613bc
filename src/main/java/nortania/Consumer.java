/*
 * Declares a callback that takes one possibly null value and returns nothing.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public interface Consumer {
    void accept(@Nullable Object value);
}

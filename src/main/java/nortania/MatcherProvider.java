/*
 * Declares two ways to obtain a FilterFactory, with or without a flag.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface MatcherProvider {

    @NotNull
    public FilterFactory getMatcher();

    @NotNull
    public FilterFactory getMatcher(boolean flag);
}

package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The filter configuration of a profile, stored with the profile as "filterConfiguration". It
 * holds no values of its own, so nothing is written or read.
 */
public final class FilterConfiguration implements Persistable {
    @Override
    public void write(@NotNull ValueWriter writer) {
    }

    @Override
    public void read(@NotNull ValueReader reader) {
    }
}

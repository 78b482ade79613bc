/*
 * Visitor that leaves every entry it visits untouched; it cannot be stored, because write and read
 * both throw IllegalAccessError.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class PlaceholderEntry implements MenuEntryVisitor {

    @Override
    public final void visit(@NotNull final MenuEntry entry) {
    }

    @Override
    public final String toString() {
        return "placeholder";
    }

    @Override
    public final void write(@NotNull final ValueWriter writer) {
        throw new IllegalAccessError();
    }

    @Override
    public final void read(@NotNull final ValueReader reader) {
        throw new IllegalAccessError();
    }
}

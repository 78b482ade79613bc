/*
 * Visitor that marks a separator by calling the visited entry's activate; it has no state, so
 * write and read store and load nothing.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SeparatorEntry implements MenuEntryVisitor {

    public SeparatorEntry() {
    }

    @Override
    public final void visit(@NotNull final MenuEntry entry) {
        entry.activate();
    }

    @Override
    public final String toString() {
        return "separator";
    }

    @Override
    public final void write(@NotNull final ValueWriter writer) {
    }

    @Override
    public final void read(@NotNull final ValueReader reader) {
    }
}

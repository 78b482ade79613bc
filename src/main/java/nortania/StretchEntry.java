/*
 * Toolbar item recording whether its space stretches: accept reports the flag through onStretch,
 * and toString shows "<-->" when stretching and "|" otherwise.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class StretchEntry implements ToolbarItemVisitor {

    private boolean stretching;

    private StretchEntry() {
    }

    public StretchEntry(final boolean stretching) {
        this.stretching = stretching;
    }

    @Override
    public final void accept(final ItemVisitor visitor) {
        visitor.onStretch(stretching);
    }

    @Override
    public final String toString() {
        if (stretching) return "<-->";
        return "|";
    }

    @Override
    public final void write(@NotNull final ValueWriter writer) {
        // The flag is stored under "stretching".
        writer.setBoolean("stretching", stretching);
    }

    @Override
    public final void read(@NotNull final ValueReader reader) throws StorageException {
        // A missing value reads as false, giving a fixed separator.
        stretching = reader.getBoolean("stretching", false);
    }
}

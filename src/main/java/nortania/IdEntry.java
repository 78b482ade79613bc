/*
 * Toolbar item identified by a setting key: accept passes the key to the visitor's onId, and write
 * and read store and restore it under the name "id".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class IdEntry implements ToolbarItemVisitor {

    private SettingKey id;

    private IdEntry() {
    }

    public IdEntry(@NotNull final SettingKey id) {
        this.id = id;
    }

    @Override
    public final void accept(final ItemVisitor visitor) {
        visitor.onId(id);
    }

    @Override
    public final String toString() {
        return id.toString();
    }

    @Override
    public final void write(@NotNull final ValueWriter writer) {
        id.writeTo("id", writer);
    }

    @Override
    public final void read(@NotNull final ValueReader reader) throws StorageException {
        id = SettingKey.read("id", reader);
    }
}

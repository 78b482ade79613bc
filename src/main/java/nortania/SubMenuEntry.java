/*
 * Visitor holding a sub menu node: visiting an entry calls the entry's onMenu with that node, and
 * the node is stored as a nested persistable under "subMenu".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SubMenuEntry implements MenuEntryVisitor {

    private MenuNode subMenu;

    public SubMenuEntry() {
    }

    public SubMenuEntry(final MenuNode subMenu) {
        this.subMenu = subMenu;
    }

    @Override
    public final void visit(@NotNull final MenuEntry entry) {
        entry.onMenu(subMenu);
    }

    @Override
    public final String toString() {
        return "menu " + subMenu.getName();
    }

    public final MenuNode getSubMenu() {
        return subMenu;
    }

    @Override
    public final void write(@NotNull final ValueWriter writer) {
        writer.setPersistable("subMenu", subMenu);
    }

    @Override
    public final void read(@NotNull final ValueReader reader) throws StorageException {
        // A stored sub menu entry must carry its node; reading one without it throws FailFastError
        // instead of leaving subMenu null.
        subMenu = (MenuNode)reader.getPersistable("subMenu", (Persistable)null);
        if (subMenu == null) throw new FailFastError("subMenu expected");
    }
}

/*
 * Menu entry whose onMenu hands the entry to the sub menu's accept, so sub menus are visited
 * instead of ignored.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class MenuContainerEntry extends MenuEntry {

    protected MenuContainerEntry() {
    }

    @Override
    public void onMenu(@NotNull final MenuNode menu) {
        menu.accept(this);
    }
}

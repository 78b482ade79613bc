package nortania;

import com.miratra.sync.gui.MenuBuilder;

/**
 * Interface for providers of menu entries, such as actions.
 */
public interface MenuItemsProvider {
    /**
     * Adds menu items to the given menu builder.
     *
     * @param builder the menu builder
     */
    void populateMenu(MenuBuilder builder);
}

/*
 * Fills the find bar's menu with one source-selection action per root item, looked up by filter in
 * the controller's action map.
 */
package nortania;

import java.util.List;

import com.miratra.sync.gui.MenuBuilder;

final class SelectionMenuBuilder implements MenuItemsProvider {
    private TreeTableController controller;

    SelectionMenuBuilder(final TreeTableController controller) {
        this.controller = controller;
    }

    @Override
    public final void populateMenu(final MenuBuilder menu) {
        // With at most one root item the menu is neither cleared nor filled.
        if (this.controller.rootItems.size() > 1) {
            menu.clear();
            for (final ListFilter listFilter : (List<ListFilter>)this.controller.rootItems) {
                menu.add((Action2)this.controller.itemActions.getKeyByValue(listFilter));
            }
        }
    }
}

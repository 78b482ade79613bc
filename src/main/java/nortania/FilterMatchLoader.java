/*
 * Filters the controller's match lists into the table each time the find bar searches. Primary
 * matches that pass the current source's filter come first. When a search string is given,
 * secondary matches that pass it and are not already primary are appended. Those appended rows go
 * to applyRows as a separate set only when at least one primary match passed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class FilterMatchLoader extends BoundFindBar {
    private TreeTableController controller;

    FilterMatchLoader(final TreeTableController controller, final SearchField searchField, final TableController table, final MenuItemsProvider menuItemsProvider) {
        super(searchField, table, menuItemsProvider);
        this.controller = controller;
    }

    @Override
    protected final void applyState(final String s, final boolean b, @NotNull final TableController tableController) {
        // primaryMatches is null only until rebuildItems or applyContent first assigns the lists,
        // and that case empties the table.
        if (this.controller.primaryMatches == null) {
            tableController.setRows(Collections.emptyList());
            return;
        }
        final ArrayList list = new ArrayList();
        final List filter = this.controller.currentSource.filter(this.controller.primaryMatches, s, b, null);
        list.addAll(filter);
        // The set copy of the primary rows gives constant-time checks when skipping secondary rows
        // that already appear as primary.
        final HashSet set = new HashSet(filter);
        final HashSet set2 = new HashSet();
        if (s != null) {
            for (final Object next : this.controller.currentSource.filter(this.controller.secondaryMatches, s, b, null)) {
                if (!set.contains(next)) {
                    // When no primary row passed the filter, secondary rows are still listed but
                    // the separate set stays empty. For example, primary {} and secondary {x} give
                    // rows [x] and set {}.
                    if (!set.isEmpty()) {
                        set2.add(next);
                    }
                    list.add(next);
                }
            }
        }
        tableController.applyRows((List)list, (Set)set2, this.controller.pending, false);
        if (null != null) {
            ((HiddenCountLabel)null).update(this.controller.diffResult, this.controller.secondaryMatches.size());
        }
    }
}

/*
 * Menu action "Remove Obsolete Entries" for file compare history: it drops the entries that report
 * a missing side and has the FileHistoryPanel repopulate. All three constructor arguments must be
 * non-null.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class RemoveObsoleteEntriesAction extends Action2 {
    private final List entries;
    
    
    private final FileHistory history;
    
    
    private final FileHistoryPanel owner;

    
    public RemoveObsoleteEntriesAction(FileHistoryPanel owner,List entries,FileHistory history) {
        super();
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (entries == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (history == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.entries = entries;
        this.history = history;
        this.setName("Remove Obsolete Entries");
        this.setToolTip("");
    }

    @Override
    protected final void performAction() {
        // Only entries with a missing side are collected; of three entries where one reports a
        // missing side, just that one is removed. With none missing, an empty collection is still
        // passed and the panel still repopulates.
        Collection collection = new ArrayList();
        for (Iterator i = this.entries.iterator(); i.hasNext();) {
            FilePairSettings entry = (FilePairSettings) (i.next());
            if (entry.isMissingSide()) {
                collection.add(entry);
            }
        }
        this.history.removeCompareEntries(collection);
        this.owner.populate(this.history,false);
    }
}

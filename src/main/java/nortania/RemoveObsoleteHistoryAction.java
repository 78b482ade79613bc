/*
 * Menu action "Remove Obsolete Entries" for merge history: it removes the entries whose files are
 * missing, then rebuilds the HistoryDialogBase menu without opening any entry.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RemoveObsoleteHistoryAction extends Action2 {
    private final List entries;
    private final FileHistory history;
    private final HistoryDialogBase owner;
    
    public RemoveObsoleteHistoryAction(HistoryDialogBase owner,List entries,FileHistory history) {
        this.entries = entries;
        this.history = history;
        this.setName("Remove Obsolete Entries");
        this.setToolTip("");
        this.owner = owner;
    }
    @Override
    protected final void performAction() {
        final List obsolete = new ArrayList();
        // Scans the entry list captured when the menu was built, not a fresh read of the history.
        for (Iterator i = this.entries.iterator(); i.hasNext();) {
            final MergeEntry entry = (MergeEntry) (i.next());
            if (entry.hasMissingFile()) {
                obsolete.add(entry);
            }
        }
        this.history.removeMergeEntries(obsolete);
        this.owner.populate(this.history,false);
    }
}

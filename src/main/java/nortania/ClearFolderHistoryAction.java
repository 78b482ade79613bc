/*
 * Menu action "Clear History" for merge history: it removes the given merge entries from the
 * history and makes the HistoryDialogBase rebuild its menu, passing false so no entry is opened
 * automatically.
 */
package nortania;

import java.util.List;

final class ClearFolderHistoryAction extends Action2 {
    private final List entries;
    private final FileHistory history;
    private final HistoryDialogBase owner;
    
    public ClearFolderHistoryAction(HistoryDialogBase owner,List entries,FileHistory history) {
        this.entries = entries;
        this.history = history;
        this.setName("Clear History");
        this.setToolTip("");
        this.owner = owner;
    }
    @Override
    protected final void performAction() {
        this.history.removeMergeEntries(this.entries);
        this.owner.populate(this.history,false);
    }
}

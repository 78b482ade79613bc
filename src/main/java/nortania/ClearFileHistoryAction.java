/*
 * Menu action "Clear History" for file compare history: it removes the given compare entries from
 * the history and then has the owning FileHistoryPanel repopulate from the shortened history.
 */
package nortania;

import java.util.List;

final class ClearFileHistoryAction extends Action2 {
    private final List entries;
    private final FileHistory history;
    private final FileHistoryPanel owner;
    
    public ClearFileHistoryAction(FileHistoryPanel owner,List entries,FileHistory history) {
        this.entries = entries;
        this.history = history;
        this.setName("Clear History");
        this.setToolTip("");
        this.owner = owner;
    }
    @Override
    protected final void performAction() {
        this.history.removeCompareEntries(this.entries);
        this.owner.populate(this.history,false);
    }
}

/*
 * Menu item for one file pair history entry; running it applies the entry to the FileHistoryPanel
 * with the flag set to true.
 */
package nortania;

final class SelectEntryAction extends Action2 {
    private FilePairSettings entry;
    private FileHistoryPanel owner;

    SelectEntryAction(FileHistoryPanel owner,FilePairSettings entry) {
        this.owner = owner;
        this.entry = entry;
    }
    @Override
    protected final void performAction() {
        owner.applyEntry(entry,true);
    }
}

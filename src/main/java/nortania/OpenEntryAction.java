/*
 * Menu item for one merge history entry; running it opens the entry through the dialog with the
 * flag set to true.
 */
package nortania;

final class OpenEntryAction extends Action2 {
    private MergeEntry entry;
    private HistoryDialogBase dialog;
    
    OpenEntryAction(HistoryDialogBase dialog,MergeEntry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }
    @Override
    protected final void performAction() {
        this.dialog.openEntry(this.entry,true);
    }
}

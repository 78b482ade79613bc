/*
 * History panel for the new-comparison page. Applying a stored entry fills the page's left and
 * right path fields. Paths that are not existing regular files are dropped unless the entry is
 * forced.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Shell;

final class FilePairDialog extends FileHistoryPanel {
    private NewFileComparePage page;

    FilePairDialog(NewFileComparePage page, boolean firstOption, boolean secondOption, Shell shell) {
        super(true, false, shell);
        this.page = page;
    }

    @Override
    protected final void applyHistoryEntry(String path1, String path2, boolean option, boolean force) {
        page.leftEditor.getTarget().setValue(force || isExistingFile(path1) ? path1 : null);
        page.rightEditor.getTarget().setValue(force || isExistingFile(path2) ? path2 : null);
        // With force (an entry picked from the menu) the left field then takes the focus.
        if (force) {
            page.leftEditor.updateView();
        }
    }

    /**
     * Returns false for null, for missing paths and for directories.
     */
    private static boolean isExistingFile(String path) {
        return path != null && new File(path).isFile();
    }
}

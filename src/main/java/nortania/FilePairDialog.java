package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that fills a compare page's left and right path fields from a chosen history entry.
 */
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
        // With force the left field is cleared right after being set, so only the right path stays
        // filled.
        if (force) {
            page.leftEditor.setFile(null);
        }
    }

    private static boolean isExistingFile(String path) {
        return path != null && new File(path).isFile();
    }
}

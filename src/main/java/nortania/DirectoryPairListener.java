/*
 * Fills a PairPanel's left and right path fields from a chosen history entry and activates the
 * panel's directory or file chooser to match that entry.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

final class DirectoryPairListener extends FileHistoryPanel {
    private PairPanel owner;

    DirectoryPairListener(PairPanel owner, final boolean showIgnoreCase, final boolean showExclusions, final Shell shell) {
        super(true, true, shell);

        this.owner = owner;
    }

    @Override
    protected void applyHistoryEntry(final String leftPath, final String rightPath, final boolean isDirectory, final boolean ignoreCase) {
        owner.leftField.setText(leftPath);
        owner.rightField.setText(rightPath);
        // Only the entry's isDirectory flag decides which chooser is activated.
        if (isDirectory) {
            owner.directoryChooser.activate();
        }
        else {
            owner.fileChooser.activate();
        }
    }
}

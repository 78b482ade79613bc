/*
 * When performed, copies the absolute path of the owner's log file to the clipboard.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;

import com.miratra.sync.gui.WidgetUtils;

final class OpenFolderAction extends Action2 {
    private StyledText text;
    private BugFileActions owner;

    OpenFolderAction(final BugFileActions owner, final String actionName, final StyledText text) {
        super(actionName);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected final void performAction() {
        final java.io.File ownerFile;
        ownerFile = this.owner.owner.logFile;
        // The StyledText serves only to supply the Display that the clipboard needs.
        WidgetUtils.copyToClipboard(ownerFile.getAbsolutePath(), this.text.getDisplay());
    }
}

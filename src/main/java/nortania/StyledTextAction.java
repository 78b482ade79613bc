package nortania;

import org.eclipse.swt.custom.StyledText;

import com.miratra.sync.gui.WidgetUtils;

/**
 * Copies the e-mail address of the owner's mail action to the clipboard.
 */
final class StyledTextAction extends Action2 {
    private StyledText text;
    private BugFileActions owner;

    StyledTextAction(final BugFileActions owner, final String actionName, final StyledText text) {
        super(actionName);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected final void performAction() {
        // The text widget only supplies the display that the clipboard belongs to. Its content is
        // not copied.
        WidgetUtils.copyToClipboard(this.owner.bugFile.getAddress(), this.text.getDisplay());
    }
}

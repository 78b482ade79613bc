package nortania;

import org.eclipse.swt.custom.StyledText;

import com.miratra.sync.gui.WidgetUtils;

/**
 * Copies a fixed text, such as a link's URL, to the clipboard.
 */
final class CopyTextAction extends Action2 {
    private final String text;
    private final StyledText view;

    /**
     * The owner is not kept; only the view's display is used for the clipboard.
     */
    CopyTextAction(final Assert owner, final String actionName, final String text, final StyledText view) {
        super(actionName);
        this.text = text;
        this.view = view;
    }

    @Override
    protected final void performAction() {
        // The text is fixed at construction, not read from the view.
        WidgetUtils.copyToClipboard(this.text, this.view.getDisplay());
    }
}

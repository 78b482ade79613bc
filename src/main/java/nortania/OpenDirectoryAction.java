/*
 * Action that, when performed, copies the absolute path of the owner page's file to the clipboard
 * of the composite's display.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.WidgetUtils;

final class OpenDirectoryAction extends Action2 {

    private Composite composite;

    private CopyPathPage owner;

    OpenDirectoryAction(final CopyPathPage owner, final String name, final Composite composite) {
        super(name);
        this.owner = owner;
        this.composite = composite;
    }

    @Override
    protected final void performAction() {
        // owner.file is read at perform time, so the current file of the page is copied.
        WidgetUtils.copyToClipboard(owner.file.getAbsolutePath(), composite.getDisplay());
    }
}

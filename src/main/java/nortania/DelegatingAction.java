package nortania;

import org.eclipse.swt.SWT;

import com.miratra.sync.gui.KeyStroke;

/**
 * Opens the type-ahead search of a table, bound to Mod1+F.
 */
final class DelegatingAction extends Action2 {
    private final ViewTypeAheadSearch owner;

    DelegatingAction(final ViewTypeAheadSearch owner) {
        this.owner = owner;
        setName("Find");
        // SWT.MOD1 is Ctrl on Windows and Linux and Command on macOS.
        setKeystroke(KeyStroke.of(SWT.MOD1, 'F'));
    }

    @Override
    protected final void performAction() {
        // Opens with an empty search text.
        this.owner.openPopup("");
    }
}

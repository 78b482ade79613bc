/*
 * Runs a proxy-settings page on top of AbstractActionDialog, with a ProxySettingsPanel doing the
 * editing. createContent builds the panel's control, fills it from the HttpProxySettings source
 * and the ConnectionGate, then binds it to the dialog layout. dismiss first saves the panel into
 * the source. On a SyncException it shows the error to the owner and returns, so the dialog is not
 * dismissed.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ConfigurationPage extends AbstractActionDialog {
    @NotNull
    private final HttpProxySettings source;
    @NotNull
    private final ConnectionGate callback;
    @NotNull
    private final ProxySettingsPanel panel;

    public ConfigurationPage(String title, @NotNull final HttpProxySettings source, @NotNull final ConnectionGate callback, @NotNull final DialogOwner owner) {
        super(2160, owner);
        if (source == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (callback == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.source = source;
            this.callback = callback;
            // The title argument goes to the panel; the dialog's own title comes from
            // DialogStrings.
            this.panel = new ProxySettingsPanel(title, true);
            this.setTitle(DialogStrings.getProxyDialogTitle());
        }
    }

    @Override
    @NotNull
    protected final Control createContent(@NotNull final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final Control control = this.panel.createControl(parent);
            this.panel.loadSettings(this.source, this.callback);
            this.panel.bindTo(this.layout);
            return control;
        }
    }

    @Override
    protected final void dismiss() {
        try {
            this.panel.saveSettings(this.source);
        } catch (final SyncException e) {
            GuiUtils.showError(e, this.getOwner());
            return;
        }

        // The base dismissal is wrapped in a PageRefresher, so it happens only when runWithProxy
        // runs that callback.
        this.panel.runWithProxy(this.callback, new PageRefresher(this));
    }

    /**
     * Lets PageRefresher reach the base dismiss, skipping the save done by the override.
     */
    final void superDismiss() {
        super.dismiss();
    }
}

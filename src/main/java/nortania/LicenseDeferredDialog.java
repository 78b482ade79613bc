/*
 * Deferred dialog that keeps the license status, paths, license manager, purchase URL builder and
 * settings. It builds a LicensePage from them only when createDialog is called.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class LicenseDeferredDialog extends DeferredDialog
{
    private LicenseStatus status;
    private AppPaths paths;
    private LicenseManager3 fileSystem;
    private PurchaseUrlBuilder urlBuilder;
    private SettingsStore settings;

    LicenseDeferredDialog(
        NortaNiaMain main,
        LicenseStatus status,
        AppPaths paths,
        LicenseManager3 fileSystem,
        PurchaseUrlBuilder urlBuilder,
        SettingsStore settings )
    {
        this.status = status;
        this.paths = paths;
        this.fileSystem = fileSystem;
        this.urlBuilder = urlBuilder;
        this.settings = settings;
    }

    @Override
    protected final BaseDialog2 createDialog()
    {
        // The owner is looked up when the dialog is created, not at construction, so the page
        // attaches to whatever owner the notifier reports at that moment.
        DialogOwner owner = SwtUi.getNotifier().getDialogOwner();
        return new LicensePage( this.status, this.paths, this.fileSystem, this.urlBuilder, this.settings, owner );
    }
}

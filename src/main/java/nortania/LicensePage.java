/*
 * Setup wizard that validates the license and then offers the crash-report opt-in. buildPages
 * creates the two steps, giving each of them this wizard as its parent. The crash-report step
 * writes into the general settings' option object taken in the constructor.
 */
package nortania;

import java.io.File;
import java.net.MalformedURLException;

import org.jetbrains.annotations.NotNull;

final class LicensePage extends LicenseValidationStep {
    @NotNull private final LicenseStatus parent;
    private final AppPaths applicationDirectories;
    private final PurchaseUrlBuilder helpContext;
    private final BooleanListener crashOwner;

    public LicensePage(@NotNull LicenseStatus parent, AppPaths applicationDirectories, LicenseManager3 licenseManagerFactory, PurchaseUrlBuilder helpProvider, SettingsStore settingsStore, DialogOwner dialogOwner) {
        // The factory is wrapped in LicenseManager2 before reaching the base class, together with
        // the list settings and the BuildInfo instance.
        super(parent, new LicenseManager2(licenseManagerFactory), settingsStore.getGeneralSettings().getListSettings(), BuildInfo.getInstance(), dialogOwner);
        this.parent = parent;
        this.applicationDirectories = applicationDirectories;
        this.helpContext = helpProvider;
        // Option object that the crash-report step fills from its checkbox.
        this.crashOwner = settingsStore.getGeneralSettings().getSelf();

        setTitle(GuiUtils.getSetupTitle());
        // Renames the cancel action to Exit.
        getCancelAction().setName("Exit");
    }

    @Override
    protected final void buildPages() {
        final String licenseUrl;
        try {
            // Builds a file URL for license.html in the install directory and rethrows a malformed
            // URL unchecked.
            licenseUrl = new File(applicationDirectories.getInstallDir(), "license.html").toURI().toURL().toExternalForm();
        } catch (MalformedURLException e) {
            throw new WrappedRuntimeException(e);
        }

        // Neither page is stored in a field here; each receives this wizard as its parent.
        new LicenseWizardPage("License Type", GuiUtils.getWelcomeMessage(parent), this, licenseUrl, getOwner(), 500, LicenseTexts.INSTANCE, helpContext);
        new CrashReportingPage(this, crashOwner);
    }
}

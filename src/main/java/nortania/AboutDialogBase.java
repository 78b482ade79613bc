/*
 * Base for a window tied to a SessionController that, when opened, may post an evaluation reminder
 * and then asks the controller to refresh updates, and that builds its title from a licence expiry
 * suffix. The constructor registers the window with the SWT notifier, and the returned DialogOwner
 * is shared with a ResourceAction so both refer to the same registration. updateTitle and
 * subclasses reach appendExpiry, which picks either the build's expiry date or the licence
 * manager's suffix text.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import com.miratra.sync.gui.SwtUi;

public abstract class AboutDialogBase extends ContentWindow implements com.miratra.sync.gui.Resource {

    protected final SessionController application;

    /**
     * Handle returned when the window registered itself with the SWT notifier; exposed through
     * getWindowCache and wrapped by the notifier action.
     */
    private final DialogOwner windowCache;

    private final ActionHost notifier;
    
    protected AboutDialogBase(SessionController application) {
        super(application.getWindow());
        if (application == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.application = application;
        this.windowCache = SwtUi.getNotifier().register(this);
        this.notifier = new ResourceAction(this,this.windowCache);
    }
    
    @Override
    protected void onOpen() {
        // super.onOpen runs first, and the reminder check and refreshUpdates follow on every open.
        super.onOpen();
        final AboutDialogBase go = this;
        final License license = application.getFileSystem().getLicense();
        if (license.isUnlimited()) {
            final LicenseStatus2 status = go.application.getDocument().getGeneralSettings().getListSettings();
            // The reminder is published only for an unlimited licence whose stored status says the
            // next check is due; its id carries the current time in whole seconds, so reminders
            // posted in different seconds get different ids.
            if (status.isNextCheckDue()) {
                final PurchaseUrlBuilder upgradeUrlBuilder = go.application.getNavigator().getProvider();
                final Date date2 = status.getExpiry();
                final DateFormat dateFormat = LicenseManager3.DATE_FORMAT;
                final String description = "You can freely evaluate NortaNia until " + dateFormat.format(date2) + ".";
                go.application.getSettings().publish(new ExpiryReminderDialog(go,"demo-reminder-" + System.currentTimeMillis() / 1000L,null,description,Severity.INFO,null,true,upgradeUrlBuilder,status));
            }
        }
        // Runs whether or not a reminder was published.
        application.refreshUpdates();
    }
    
    public final DialogOwner getWindowCache() {
        return windowCache;
    }
    
    protected final ActionHost getNotifier() {
        return this.notifier;
    }
    
    protected final SettingsStore getEnvironment() {
        return application.getDocument();
    }
    
    protected void updateTitle() {
        final StringBuilder builder = new StringBuilder();
        // The builder starts empty, so the title is exactly what appendExpiry writes, for example
        // " (expires on ...)" with its leading space.
        this.appendExpiry(builder);
        this.setTitle(builder.toString());
    }
    
    protected void appendExpiry(StringBuilder builder) {
        final boolean unlimited = application.getFileSystem().getLicense().isUnlimited();
        final AboutDialogBase go = this;
        final Date date = application.getDocument().getGeneralSettings().getListSettings().getExpiry();
        // The build's expiry date is ignored when the system property
        // nortania.hideBetaExpirationDate is true.
        Date expiryDate = SystemProperties.getSystemBoolean("nortania.hideBetaExpirationDate", false) ? null : BuildInfo.getInstance().getExpiryDate();
        // With an unlimited licence whose stored expiry falls before the build's expiry, the build
        // date is dropped so the licence suffix is shown instead.
        if (unlimited && date != null && expiryDate != null && date.getTime() < expiryDate.getTime()) {
            expiryDate = null;
        }
        // When a build expiry remains it wins and the licence suffix is skipped.
        if (expiryDate != null) {
            builder.append(" (expires on ");
            builder.append(LicenseManager3.DATE_FORMAT.format(expiryDate));
            builder.append(")");
            return;
        }
        final License license = application.getFileSystem().getLicense();
        final AboutDialogBase a = go;
        LicenseManager3.appendLicenseSuffix(license,application.getDocument().getGeneralSettings().getListSettings(),builder);
    }
}

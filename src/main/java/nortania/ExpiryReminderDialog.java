/*
 * Evaluation reminder notification published by AboutDialogBase; it offers buy and licence links
 * and resets the evaluation check time when a link is followed or the notification is accepted.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;

final class ExpiryReminderDialog extends Command {
    private PurchaseUrlBuilder license;

    private LicenseStatus2 demoState;
    
    ExpiryReminderDialog(AboutDialogBase owner,String namespace,String name,String description,Severity kind,LicenseToken token,boolean status,PurchaseUrlBuilder license,LicenseStatus2 demoState) {
        super(namespace,null,description,kind,null,true);
        this.license = license;
        this.demoState = demoState;
    }
    @Override
    public final void execute(SettingsCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The button title depends on whether the purchase builder reports an existing licence;
        // the link pair holds the licence URL and a purchase URL tagged "evaluationReminder".
        final boolean valid = this.license.hasLicense();
        callback.setTitle("Click '" + GuiUtils.getPurchaseTitle(valid) + "' to buy now your NortaNia license.");
        callback.setIndex(2);
        callback.setPair(this.license.getLicenseUrl(),this.license.getPurchaseUrl("evaluationReminder",null));
    }
    @Override
    public final void setHint(String url) {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Following a link counts as handling the reminder, so the check time is reset on the same
        // status object AboutDialogBase tested with isNextCheckDue.
        BrowserLauncher2.launch(url);
        this.demoState.resetCheckTime();
}
    @Override
    public final void accept(NotificationPublisher dispatcher) {
        if (dispatcher == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Resets the check time before the base class handles the accept.
        this.demoState.resetCheckTime();
        super.accept(dispatcher);
    }
}

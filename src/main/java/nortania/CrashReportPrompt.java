/*
 * Deferred dialog that builds the crash-reporting page when shown. The page is parented to the
 * notifier's dialog owner and gets a new reporter helper titled "Crash Reporting" plus the
 * explanatory message.
 */
package nortania;

final class CrashReportPrompt extends DeferredDialog {
    /**
     * Read by the page on dismiss, so it can store the user's choice in the general settings.
     */
    final SettingsStore document;

    CrashReportPrompt(NortaNiaMain main, SettingsStore document) {
        this.document = document;
    }

    @Override
    protected final BaseDialog2 createDialog() {
        DialogOwner parent = com.miratra.sync.gui.SwtUi.getNotifier().getDialogOwner();
        GuiUtils crashReporter = new GuiUtils("Crash Reporting", null, false);
        return new CrashReportPage(this, 2144, crashReporter.getTitle(), "Please help to improve NortaNia' quality by automatically sending 'crash footprints' which do not contain any sensitive information. You can change this option later in the preferences.", parent, crashReporter);
    }
}

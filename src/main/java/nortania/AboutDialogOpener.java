/*
 * Opens the About dialog on the SWT thread with at most one at a time, activating the existing one
 * on repeated requests.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

public final class AboutDialogOpener {
    private final License license;
    private final AppPaths appPaths;
    private final FileCompareSettings settings;
    private final BugReportOptions bugReportOptions;
    /**
     * Owner of the About dialog currently shown, or null; set in open and cleared by
     * AboutDialogCloseListener when the dialog returns a result.
     */
    DialogOwner openDialog;

    public AboutDialogOpener(License license,AppPaths appPaths,FileCompareSettings settings,BugReportOptions bugReportOptions) {
        this.license = license;
        this.appPaths = appPaths;
        this.settings = settings;
        this.bugReportOptions = bugReportOptions;
    }

    public final void open(DialogOwner settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        SwtUi.checkSwtThread();
        // A second request while the dialog is open brings the existing owner forward instead of
        // creating another dialog.
        if (this.openDialog != null) {
            DialogManager.activateOwner(this.openDialog);
            return;
        }
        this.openDialog = settings;
        final AboutNortaNiaDialog dialog = new AboutNortaNiaDialog(this.license,this.appPaths,this.settings,this.bugReportOptions,settings);
        dialog.show(new AboutDialogCloseListener(this));
    }
}

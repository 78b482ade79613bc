/*
 * Shows a license's details in a sheet-style dialog. The constructor creates a LicenseDetailsPanel
 * with a new LicenseStatus2, and createContent passes the parent composite to that panel and
 * returns the panel's control.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class LicenseDetailsDialog extends AbstractActionDialog {
    private final LicenseDetailsPanel panel;

    public LicenseDetailsDialog(final @NotNull License license, final @NotNull String title, final @NotNull DialogOwner owner) {
        super(SWT.DIALOG_TRIM | SWT.SHEET, owner);

        panel = new LicenseDetailsPanel(license, new LicenseStatus2(), true);
        setTitle(title);
    }

    @Override
    protected Control createContent(final @NotNull Composite parent) {
        return panel.createControl(parent);
    }
}

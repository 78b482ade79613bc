/*
 * Builds a read-only panel of labeled text fields showing a license's details. createControl first
 * creates the name, address and e-mail inputs, then lays them out in a three-column grid, each in
 * its own row with small gaps between. Rows for user count and various dates are added only when
 * the license carries that data. Every value field comes from createRow, so the text-input variant
 * chosen at construction applies to all rows. Every date is formatted with one shared US-locale
 * default date format.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class LicenseDetailsPanel {
    public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US);

    private final License license;
    private final LicenseStatus2 status;

    /**
     * When true, rows use TextInput.create; otherwise they use TextInput.createMeasured.
     */
    private final boolean useTextCache;

    public LicenseDetailsPanel(final License license, final LicenseStatus2 status, final boolean small) {
        this.license = license;
        this.status = status;
        this.useTextCache = small;
    }

    public Composite createControl(final Composite parent) {
        final Composite main = ClientAreaWrapper.wrap(parent);

        final StringBuilder subscriberField = new StringBuilder();
        // A limited license shows its subscriber. An unlimited one shows "Unlicensed" followed by
        // a suffix that LicenseManager3 appends using the shared date format.
        if (!this.license.isUnlimited()) {
            subscriberField.append(this.license.getSubscriber());
        } else {
            subscriberField.append("Unlicensed");

            LicenseManager3.appendLicenseSuffix(this.license, this.status, subscriberField, DATE_FORMAT);
        }

        final TextInput name = this.createRow("Name", subscriberField.toString(), main);
        final TextInput address = this.createRow("Address", this.license.getName(), main);
        final TextInput email = this.createRow("E-Mail", this.license.getAddress(), main);

        // Rows are added in the order they are built, with spacing between them; each holds a
        // label in column 0 and its value beyond the tiny gap column.
        final GridBuilder builder = GridBuilder.forComposite(main);
        // spanAll holds the column index returned by addColumn and is passed to every placePair
        // call.
        final int spanAll = builder.addColumn();
        builder.addTinyGapColumn();
        builder.addGrowColumn();

        builder.placePair(name, builder.addRow(), spanAll);
        builder.addSmallGapRow();
        builder.placePair(address, builder.addRow(), spanAll);
        builder.addSmallGapRow();
        builder.placePair(email, builder.addRow(), spanAll);

        // The user count appears only when the license has dates but no valid-until date, and is
        // not an enterprise license with a count of zero.
        if (this.license.hasLicenseDates() && !this.license.hasValidUntil() && !(this.license.isEnterprise() && this.license.getLicenseCount() == 0)) {
            builder.addSmallGapRow();
            final TextInput licenseCount = this.createRow("User Count", String.valueOf(this.license.getLicenseCount()), main);
            builder.placePair(licenseCount, builder.addRow(), spanAll);
        }

        final Date freeUpdatesUntil = this.license.getFreeUpdatesUntil();
        final Date validUntil = this.license.getValidUntil();
        // A free-updates date takes priority. Only when it is absent does the valid-until date get
        // a row, under the label built in this branch.
        if (freeUpdatesUntil != null) {
            this.addDateRow("Free Updates Until", freeUpdatesUntil, spanAll, builder, main);

            final Date supportUntil = this.license.getSupportUntil();
            if (supportUntil != null) {
                this.addDateRow("Support Until", supportUntil, spanAll, builder, main);
            }
        } else if (validUntil != null) {
            this.addDateRow("Demo Until", validUntil, spanAll, builder, main);
        }

        // This row is checked separately from the branch above, so it can appear together with
        // either of those rows.
        final Date demoUntil = this.license.getDemoUntil();
        if (demoUntil != null) {
            this.addDateRow("Valid Until", demoUntil, spanAll, builder, main);
        }

        return main;
    }

    private TextInput createRow(final String name, final String value, final Composite main) {
        final TextInput input = this.useTextCache ? TextInput.create(name, main) : TextInput.createMeasured(name, main);
        input.setText(value);

        return input;
    }

    private void addDateRow(final String name, final Date until, final int spanAll, final GridBuilder builder, final Composite parent) {
        // The gap row comes before the date row, so spacing matches the fixed rows above.
        builder.addSmallGapRow();

        final TextInput row = this.createRow(name, DATE_FORMAT.format(until), parent);
        builder.placePair(row, builder.addRow(), spanAll);
    }
}

/*
 * Fills the generic About panel with this product's splash image, licence line, credits, build
 * info and licensee tab, using the list settings from FileCompareSettings where the licence suffix
 * or the details panel needs them.
 */
package nortania;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

final class AboutNortaNiaDialog extends AboutPanel {
    private final FileCompareSettings settings;

    public AboutNortaNiaDialog(License license,AppPaths appPaths,FileCompareSettings settings,BugReportOptions bugReporter,DialogOwner dialogOwner) {
        super(appPaths,license,bugReporter,LicenseDetailsPanel.DATE_FORMAT,dialogOwner);
        this.settings = settings;
        this.setTitle("About NortaNia");
    }

    @Override
    protected final Image getSplashImage() {
        return FileCompareIcons.getSplashImage();
    }

    @Override
    protected final String formatLicenseInfo(License license,DateFormat dateFormat) {
        final StringBuilder sb = new StringBuilder();
        sb.append("License: ");
        // Branches are tried in order and the first matching one decides the text; a licence
        // matching none yields just "License: ".
        if (license.isDemoIssued()) {
            sb.append("Personalized Demo until ");
            sb.append(dateFormat.format(license.getValidUntil()));
        }
        else if (license.hasValidUntil()) {
            sb.append("Demo until ");
            sb.append(dateFormat.format(license.getValidUntil()));
        }
        else if (license.isEnterprise()) {
            sb.append(license.getEditionName(false));
            // Enterprise licences show the user count only when it is positive: a count of 25 adds
            // " (25 Users)" after the edition name, a count of 0 leaves the edition name alone.
            if (license.getLicenseCount() > 0) {
                sb.append(" (");
                sb.append(license.getLicenseCount());
                sb.append(" Users)");
            }
        }
        else if (license.hasLicenseDates()) {
            sb.append("Professional (");
            // A count of 1 or less reads "Professional (Single User)"; a count of 5 reads
            // "Professional (5 Users)".
            if (license.getLicenseCount() > 1) {
                sb.append(license.getLicenseCount());
                sb.append(" Users");
            }
            else {
                sb.append("Single User");
            }
            sb.append(")");
        }
        else if (license.isUnlimited()) {
            sb.append("Unlicensed");
            // An unlimited licence matching none of the earlier branches gets the licence
            // manager's suffix after "Unlicensed".
            LicenseManager3.appendLicenseSuffix(license,this.settings.getListSettings(),sb,dateFormat);
        }
        return sb.toString();
    }

    @Override
    protected final List getCreditLines() {
        final List list = new ArrayList();
        list.add("Powered by:");
        list.add("   SWT, \u00a9 by eclipse.org");
        return list;
    }

    @Override
    protected final BuildInfo2 getProductInfo() {
        return BuildInfo.getInstance();
    }

    @Override
    protected final void fillLicenseeTab(License license,DateFormat dateFormat,Composite parent) {
        // A new details panel is built from the list settings with false as its flag, and its
        // control is created inside the given tab parent.
        final LicenseDetailsPanel detailsPanel = new LicenseDetailsPanel(license,this.settings.getListSettings(),false);
        detailsPanel.createControl(parent);
    }
}

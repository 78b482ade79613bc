/*
 * Builds purchase page addresses. A license loaded at construction is decoded to text and
 * URL-encoded once. A license passed to getPurchaseUrl takes priority and is encoded per call.
 * With either one, the update page is used with a licenseFile parameter; otherwise the plain
 * purchase page is used.
 */
package nortania;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PurchaseUrlBuilder {
    /**
     * Already URL-encoded; null when the manager has no license bytes or decoding yields null.
     */
    private final String encodedLicense;

    public String getPurchaseUrl(final String params, String encodedLicense) {
        if (encodedLicense != null) {
            // The explicit license is encoded here; the stored one was encoded in the constructor
            // and is not encoded again.
            return buildUpdateUrl(encode(encodedLicense), params);
        }

        if (this.encodedLicense != null) {
            return buildUpdateUrl(this.encodedLicense, params);
        }

        return "http://www.vendor.example/nortania/purchase.html?" + params;
    }

    public String getLicenseUrl() {
        // Delegates to GuiUtils.getPurchaseTitle with whether a stored license exists.
        return GuiUtils.getPurchaseTitle(this.hasLicense());
    }

    public boolean hasLicense() {
        return this.encodedLicense != null;
    }

    public PurchaseUrlBuilder(final LicenseManager3 licenseManager) {
        final byte[] licenseBytes = licenseManager.getLicenseBytes();
        final String licenseText = licenseBytes != null ? LicenseManager3.decodeText(licenseBytes) : null;

        this.encodedLicense = licenseText != null ? encode(licenseText) : null;
    }

    private static String buildUpdateUrl(final String licenseFile, final String params) {
        // params is appended as given, after '&'; it is not encoded here.
        return "http://www.vendor.example/nortania/purchase-update.html?licenseFile=" + licenseFile + '&' + params;
    }

    private static String encode(final String license) {
        try {
            // Every Java platform must support UTF-8, so the wrapped exception is not expected in
            // practice.
            return URLEncoder.encode(license, "UTF-8");
        } catch (UnsupportedEncodingException caught) {
            throw new WrappedRuntimeException(caught);
        }
    }
}

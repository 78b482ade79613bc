/*
 * Locates the license file and saves a license from a file or from raw bytes, each save taking a
 * callback.
 */
package nortania;

import java.io.File;

public interface LicenseStorage {
    File getLicenseFile();
    void saveLicense(File licenseFile, EditorBase editor, String productName, DialogOwner owner, Consumer callback);
    void saveLicenseBytes(byte[] bytes, String productName, DialogOwner owner, Runnable callback);
}

/*
 * Builds a LicenseManager over an "app" folder in a temp dir, using the running BuildInfo, and
 * writes licence text there in ISO-8859-1. getLicenseStatus is asked with a fresh LicenseStatus2.
 * After a refused file, getLicense must still return UNLICENSED.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence file check as NortaNiaMain sets it up with LicenseManager.create. */
class LicenseTest {

  @TempDir Path dir;

  private LicenseManager3 manager() {
    return LicenseManager.create(dir.resolve("app").toFile(), BuildInfo.getInstance());
  }

  private void write(String name, String text) throws Exception {
    Path p = dir.resolve(name);
    // The licence file sits in a subfolder that is created on the first write.
    Files.createDirectories(p.getParent());
    Files.write(p, text.getBytes(StandardCharsets.ISO_8859_1));
  }

  @Test
  void unsignedOrTamperedLicenceIsRefused() throws Exception {
    LicenseManager3 manager = manager();
    LicenseStatus2 evaluation = new LicenseStatus2();
    // Before any file is written the status is MISSING, not INVALID.
    assertEquals(LicenseStatus.MISSING, manager.getLicenseStatus(evaluation));
    // The first text has no Signature key and the second has one that does not verify; both must
    // give INVALID. Each pass overwrites the same file.
    for (String text : new String[] {"Licensee=Someone\nLicenseType=commercial\n",
        "Licensee=Someone\nLicenseType=commercial\nSignature=1a2b3c4d5e6f7g8h9i0jKLMNOPQRSTUVWXYZ\n"}) {
      write("app/license", text);
      assertEquals(LicenseStatus.INVALID, manager.getLicenseStatus(evaluation));
      assertSame(License.UNLICENSED, manager.getLicense());
    }
  }
}

package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The license store: reads and writes the license file, accepts a license file only by its
 * signature, checked with the keys of the subclass, and evaluates the license status. An empty
 * license file stands for the free use chosen in the license wizard (evaluation or
 * non-commercial), which the evaluation state in the settings governs.
 */
public abstract class LicenseManager3 {
  /**
   * US locale, so the license suffix reads the same on every system.
   */
  public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US);

  private static final String LICENSE_FILE_NAME = "license";

  @NotNull private final File licenseDirectory;
  @NotNull private final BuildInfo2 buildInfo;
  @NotNull private final AppLogger log;
  @Nullable private File settingsDirectory;

  protected LicenseManager3(@NotNull final File licenseDirectory, @NotNull final BuildInfo2 buildInfo, @NotNull final AppLogger log) {
    if (licenseDirectory == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (buildInfo == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (log == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.licenseDirectory = licenseDirectory;
    this.buildInfo = buildInfo;
    this.log = log;
  }

  /**
   * The keys a license file may be signed with (PublicKeyInfo instances).
   */
  protected abstract List getPublicKeys();

  /**
   * An excluded license is INVALID, whatever its dates.
   */
  protected abstract boolean isExcluded(@NotNull License license);

  /**
   * A license file found in the settings directory is used when the license directory holds none.
   */
  public final void setSettingsDirectory(@Nullable final File settingsDirectory) {
    this.settingsDirectory = settingsDirectory;
  }

  /**
   * The existing license file, or null if there is none.
   */
  @Nullable
  private File findLicenseFile() {
    // The license directory wins over the settings directory. An empty file is still returned
    // here, because it stands for free use.
    final File file = new File(this.licenseDirectory, LICENSE_FILE_NAME);
    if (file.isFile()) {
      return file;
    }
    if (this.settingsDirectory != null) {
      final File settingsFile = new File(this.settingsDirectory, LICENSE_FILE_NAME);
      if (settingsFile.isFile()) {
        return settingsFile;
      }
    }
    return null;
  }

  /**
   * The stored license file if it holds a license, else null.
   */
  @Nullable
  public final File getLicenseFile() {
    final File file = this.findLicenseFile();
    // An empty file counts as no license here, unlike in findLicenseFile.
    return file != null && file.length() > 0 ? file : null;
  }

  @NotNull
  public final File getWritableLicenseFile() {
    // If the directory cannot be created, that only shows when the returned file is opened for
    // writing.
    this.licenseDirectory.mkdirs();
    return new File(this.licenseDirectory, LICENSE_FILE_NAME);
  }

  /**
   * All bytes of the source, or null if it cannot be read.
   */
  @Nullable
  public final byte[] readStream(@NotNull final StreamSource source) {
    try {
      final InputStream input = source.open();
      try {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        // Loops until read returns -1. A zero-length read just continues.
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
          output.write(buffer, 0, read);
        }
        return output.toByteArray();
      }
      finally {
        input.close();
      }
    }
    catch (Exception e) {
      // FileInputSource throws its IOException unchecked.
      this.log.warn("Can't read " + source + ": " + e);
      // Any failure, including one from open, yields null. The stream is closed only if open
      // succeeded.
      return null;
    }
  }

  /**
   * The bytes of the stored license, or null if no license is stored.
   */
  @Nullable
  public final byte[] getLicenseBytes() {
    final File file = this.getLicenseFile();
    return file != null ? this.readStream(new FileInputSource(file)) : null;
  }

  /**
   * The text of license bytes, or null if they hold none.
   */
  @Nullable
  public static String decodeText(@NotNull final byte[] bytes) {
    final BufferedReader reader = SignedPackageReader.readText(new ByteArrayInputStream(bytes));
    final StringBuilder text = new StringBuilder();
    try {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        text.append(line).append('\n');
      }
    }
    catch (IOException e) {
      throw new WrappedRuntimeException(e);
    }
    // Each line gets '\n' whatever its original ending. Input with no lines gives null.
    return text.length() > 0 ? text.toString() : null;
  }

  /**
   * Reads the license from the source and accepts it only if one of the public keys verifies its
   * signature. Returns the license with the verified license text.
   */
  @NotNull
  public final DigestAlgorithm<License, byte[]> verifySignature(@NotNull final StreamSource source) throws SignedArchiveException {
    // Keys are tried in list order, and the first that loads the source is used. Only the last
    // failure is kept.
    Exception failure = null;
    for (Iterator iterator = this.getPublicKeys().iterator(); iterator.hasNext(); ) {
      final PublicKeyInfo key = (PublicKeyInfo)iterator.next();
      final DigestAlgorithm loaded;
      try {
        // load throws its checked exceptions undeclared.
        loaded = key.createReader().load(source);
      }
      catch (Exception e) {
        failure = e;
        continue;
      }
      // A malformed entry in a file that verified throws from License.read at once, and no further
      // key is tried.
      return new DigestAlgorithm<License, byte[]>(License.read((SignatureSet)loaded.getFirst()), (byte[])loaded.getSecond());
    }
    // With an empty key list, failure is null and the exception has no cause.
    throw failure instanceof SignedArchiveException ? (SignedArchiveException)failure : new SignedArchiveException(failure);
  }

  /**
   * The status of a verified license against the current date and this version's release date.
   */
  @NotNull
  public final LicenseStatus evaluateLicense(@NotNull final License license) {
    // Order matters: exclusion, then expiry, then the update period. Only the first match is
    // reported.
    if (this.isExcluded(license)) {
      return LicenseStatus.INVALID;
    }
    // ValidUntil is midnight at the start of its day, so the license is already expired during
    // that day.
    if (license.hasValidUntil() && new Date().after(license.getValidUntil())) {
      return LicenseStatus.EXPIRED;
    }
    // The license stays valid for versions released up to FreeUpdatesUntil. A later release needs
    // renewal even though the license has not expired.
    if (license.hasLicenseDates() && this.buildInfo.getReleaseDate().after(license.getFreeUpdatesUntil())) {
      return LicenseStatus.NEEDS_RENEWAL;
    }
    return LicenseStatus.VALID;
  }

  /**
   * The status of the stored license. Free use (an empty license file) is valid only once the
   * license wizard has set up the evaluation state, and only until the evaluation ends.
   */
  @NotNull
  public final LicenseStatus getLicenseStatus(@NotNull final LicenseStatus2 evaluation) {
    // findLicenseFile rather than getLicenseFile, so an empty file reaches the free-use branch
    // below instead of counting as missing.
    final File file = this.findLicenseFile();
    if (file == null) {
      return LicenseStatus.MISSING;
    }
    if (file.length() == 0) {
      // An empty file written before the wizard set up the evaluation state still counts as
      // missing.
      if (evaluation.isUnset()) {
        return LicenseStatus.MISSING;
      }
      return evaluation.needsRevalidation(this.buildInfo) ? LicenseStatus.DEMO_EXPIRED : LicenseStatus.VALID;
    }
    try {
      return this.evaluateLicense(this.verifySignature(new FileInputSource(file)).getFirst());
    }
    catch (SignedArchiveException e) {
      this.log.warn("Invalid license file " + file + ": " + e);
      return LicenseStatus.INVALID;
    }
  }

  /**
   * The stored license if it verifies, else the free use.
   */
  @NotNull
  public final License getLicense() {
    // An empty file and a file that fails to verify both give the free use.
    final File file = this.getLicenseFile();
    if (file != null) {
      try {
        return this.verifySignature(new FileInputSource(file)).getFirst();
      }
      catch (SignedArchiveException e) {
        this.log.warn("Invalid license file " + file + ": " + e);
      }
    }
    return License.UNLICENSED;
  }

  /**
   * An older version's license is imported only if there is none yet.
   */
  public final boolean canImportLicense(@NotNull final File oldLicenseFile) {
    // An existing empty license file also blocks the import.
    return oldLicenseFile.isFile() && this.findLicenseFile() == null;
  }

  /**
   * Copies an older version's license file; a non-empty one must verify.
   */
  public final void importLicense(@NotNull final File oldLicenseFile) throws IOException, LicenseException {
    // The file is read twice, once here and once to verify. The bytes read here are the ones
    // written.
    final byte[] bytes = this.readStream(new FileInputSource(oldLicenseFile));
    if (bytes == null) {
      throw new IOException("Can't read " + oldLicenseFile);
    }
    // An empty file carries the free-use choice and is copied without verification.
    if (bytes.length > 0) {
      try {
        this.verifySignature(new FileInputSource(oldLicenseFile));
      }
      catch (SignedArchiveException e) {
        throw new LicenseException("Invalid license file " + oldLicenseFile, e);
      }
    }
    // Opened only after verification, so an invalid file never truncates the existing license.
    final OutputStream output = new FileOutputStream(this.getWritableLicenseFile());
    try {
      output.write(bytes);
    }
    finally {
      output.close();
    }
  }

  public static void appendLicenseSuffix(@NotNull final License license, @NotNull final LicenseStatus2 status, @NotNull final StringBuilder builder) {
    appendLicenseSuffix(license, status, builder, DATE_FORMAT);
  }

  /**
   * Tells the free use: the evaluation with its end, or the non-commercial use.
   */
  public static void appendLicenseSuffix(@NotNull final License license, @NotNull final LicenseStatus2 status, @NotNull final StringBuilder builder,
                                         @NotNull final DateFormat dateFormat) {
    // Licensed use gets no suffix.
    if (!license.isUnlimited()) {
      return;
    }
    final Date expiry = status.getExpiry();
    // No expiry means the non-commercial use.
    if (expiry != null) {
      builder.append(" (evaluation until ").append(dateFormat.format(expiry)).append(')');
    }
    else {
      builder.append(" (non-commercial use)");
    }
  }
}

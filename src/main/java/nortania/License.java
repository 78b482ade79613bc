package nortania;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The licensee data of a license file, taken from its signed entries (Edition, Subscriber, Name,
 * Address, Users, ValidUntil, FreeUpdatesUntil, SupportUntil and DemoUntil; dates as yyyy-MM-dd).
 * Without a license file, the free (evaluation or non-commercial) use is the unlicensed instance.
 */
public final class License {
  /**
   * Free use without a license file; its edition kind tells the non-commercial use, which has no
   * evaluation expiry.
   */
  public static final License UNLICENSED = new License(true, "non-commercial", null, null, null, 0, null, null, null, null, null);

  private final boolean unlimited;
  private final String editionKind;
  private final String subscriber;
  private final String name;
  private final String address;
  private final int licenseCount;
  private final Date validUntil;
  private final Date freeUpdatesUntil;
  private final Date supportUntil;
  private final Date demoUntil;
  private final String summary;

  private License(final boolean unlimited, final String editionKind, final String subscriber, final String name, final String address,
                  final int licenseCount, final Date validUntil, final Date freeUpdatesUntil, final Date supportUntil, final Date demoUntil,
                  final String summary) {
    this.unlimited = unlimited;
    this.editionKind = editionKind;
    this.subscriber = subscriber;
    this.name = name;
    this.address = address;
    this.licenseCount = licenseCount;
    this.validUntil = validUntil;
    this.freeUpdatesUntil = freeUpdatesUntil;
    this.supportUntil = supportUntil;
    this.demoUntil = demoUntil;
    this.summary = summary;
  }

  /**
   * Reads the license from the verified entries; a malformed count or date makes the file
   * invalid.
   */
  @NotNull
  public static License read(@NotNull final SignatureSet entries) throws SignedArchiveException {
    if (entries == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    try {
      final String edition = entries.get("Edition");
      final String users = entries.get("Users");
      final Base62Number signature = entries.getSignature();
      // A missing or empty Edition means "commercial". Lower-casing with Locale.US makes
      // isEnterprise match regardless of case and of the default locale.
      return new License(false, edition != null && edition.length() > 0 ? edition.toLowerCase(Locale.US) : "commercial", entries.get("Subscriber"),
                         entries.get("Name"), entries.get("Address"), users != null ? Integer.parseInt(users) : 0,
                         parseDate(entries.get("ValidUntil")), parseDate(entries.get("FreeUpdatesUntil")),
                         parseDate(entries.get("SupportUntil")), parseDate(entries.get("DemoUntil")),
                         signature != null ? signature.toString() : null);
    }
    catch (NumberFormatException e) {
      // A malformed Users count, like a malformed date, makes the whole file count as not a valid
      // license.
      throw new SignedArchiveException(e);
    }
    catch (ParseException e) {
      throw new SignedArchiveException(e);
    }
  }

  @Nullable
  private static Date parseDate(@Nullable final String text) throws ParseException {
    // A new formatter on each call, as SimpleDateFormat is not thread-safe. The result is midnight
    // of that day in the default time zone. Parsing is lenient, so an out-of-range day rolls into
    // the next month instead of failing.
    return text != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text) : null;
  }

  /**
   * True for the free use without a license file.
   */
  public boolean isUnlimited() {
    return this.unlimited;
  }

  /**
   * A license bought with a free update period.
   */
  public boolean hasLicenseDates() {
    // Only FreeUpdatesUntil is looked at; the other dates do not count here.
    return this.freeUpdatesUntil != null;
  }

  /**
   * A time-limited (demo) license.
   */
  public boolean hasValidUntil() {
    return this.validUntil != null;
  }

  public boolean isEnterprise() {
    return "enterprise".equals(this.editionKind);
  }

  /**
   * A time-limited license issued to a named subscriber.
   */
  public boolean isDemoIssued() {
    // Unlike hasValidUntil, this also needs a Subscriber entry.
    return this.validUntil != null && this.subscriber != null;
  }

  public int getLicenseCount() {
    return this.licenseCount;
  }

  public Date getValidUntil() {
    return this.validUntil;
  }

  public Date getFreeUpdatesUntil() {
    return this.freeUpdatesUntil;
  }

  public Date getSupportUntil() {
    return this.supportUntil;
  }

  public Date getDemoUntil() {
    return this.demoUntil;
  }

  public String getSubscriber() {
    return this.subscriber;
  }

  public String getName() {
    return this.name;
  }

  public String getAddress() {
    return this.address;
  }

  /**
   * The signature of the license file in its text form; null for the free use.
   */
  public String getSummary() {
    return this.summary;
  }

  public String getEditionKind() {
    return this.editionKind;
  }

  public String getEditionName(final boolean withProductName) {
    // editionKind is never empty: read falls back to "commercial" and UNLICENSED uses
    // "non-commercial", so charAt(0) always finds a character. For example "enterprise" becomes
    // "Enterprise".
    final String edition = Character.toUpperCase(this.editionKind.charAt(0)) + this.editionKind.substring(1);
    return withProductName ? GuiUtils.getProductName() + ' ' + edition : edition;
  }
}

package nortania;

/**
 * Result of checking the stored license: only VALID lets the program run without registering.
 */
public enum LicenseStatus {
  /** No license file, or free use was never set up. */
  MISSING,
  /** The license file has no valid signature or is excluded. */
  INVALID,
  /** The license is valid only until a date that has passed. */
  EXPIRED,
  /** The evaluation period has run out. */
  DEMO_EXPIRED,
  /** The free update period of the license ended before this version was released. */
  NEEDS_RENEWAL,
  VALID;

  /**
   * Every other status, NEEDS_RENEWAL included, requires registration.
   */
  public boolean isUsable() {
    return this == VALID;
  }

  public boolean needsRegistration() {
    return !this.isUsable();
  }
}

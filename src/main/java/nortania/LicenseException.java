package nortania;

/**
 * Thrown when a license file cannot be read or is not a valid license.
 */
public class LicenseException extends Exception {
  public LicenseException(String message) {
    super(message);
  }

  /**
   * Carries the underlying failure, such as the signature exception from importLicense.
   */
  public LicenseException(String message, Throwable cause) {
    super(message, cause);
  }
}

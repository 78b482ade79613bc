package nortania;

/**
 * A signed package could not be read or verified.
 */
public class SignedArchiveException extends Exception {
  public SignedArchiveException() {
  }

  /**
   * Wraps the failure that stopped reading or verifying the package.
   */
  public SignedArchiveException(final Throwable cause) {
    super(cause);
  }
}

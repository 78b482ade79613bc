package nortania;

/**
 * The signature of a signed package does not match its content.
 */
public final class SignatureMismatchException extends SignedArchiveException {
  /**
   * Carries no message or cause, so the type alone identifies the failure.
   */
  public SignatureMismatchException() {
  }
}

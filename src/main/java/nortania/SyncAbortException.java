package nortania;

/**
 * Thrown when input fails validation; its message, when there is one, tells the user why.
 */
public class SyncAbortException extends Exception
{
  /**
   * An abort without a message is silent, and SyncDialog shows no warning for it.
   */
  public SyncAbortException()
  {
    super();
  }

  public SyncAbortException(final String message)
  {
    super(message);
  }
}

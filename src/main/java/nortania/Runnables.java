package nortania;

/**
 * Shared runnables.
 */
public final class Runnables {
  /**
   * A runnable that does nothing, for callers that need no completion callback.
   */
  public static final Runnable NO_OP = new Runnable() {
    @Override
    public void run() {
    }
  };

  /**
   * Holds constants only, so it is never instantiated.
   */
  private Runnables() {
  }
}

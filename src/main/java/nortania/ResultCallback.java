package nortania;

/**
 * Receives the result a dialog was closed with; 2 means the primary button.
 */
public interface ResultCallback
{
  /**
   * A shared callback for callers that ignore the result.
   */
  ResultCallback NOOP = new ResultCallback()
  {
    @Override
    public void onResult(final int result)
    {
    }
  };

  void onResult(int result);
}

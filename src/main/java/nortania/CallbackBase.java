package nortania;

/**
 * Continuation of an asynchronous chain: exactly one of onSuccess or onFailure is called. Both do
 * nothing unless overridden.
 */
public abstract class CallbackBase
{
  /**
   * Shared instance for callers that need no continuation; it holds no state.
   */
  public static final CallbackBase NOOP = new CallbackBase()
  {
  };

  public void onSuccess()
  {
  }

  public void onFailure()
  {
  }
}

/*
 * Turns the close of any ParentDirectoryValidator warning into a failure report, whatever the
 * result.
 */
package nortania;

final class ParentCloseCallback implements ResultCallback
{
  private CallbackBase callback;

  ParentCloseCallback(ParentDirectoryValidator owner, CallbackBase callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onResult(int result)
  {
    this.callback.onFailure();
  }
}

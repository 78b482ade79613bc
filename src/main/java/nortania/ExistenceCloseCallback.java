/*
 * Reports failure whatever result the warning dialog closes with, so a rejected file never counts
 * as valid.
 */
package nortania;

final class ExistenceCloseCallback implements ResultCallback
{
  private CallbackBase callback;

  ExistenceCloseCallback(FileExistenceValidator owner, CallbackBase callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onResult(int result)
  {
    this.callback.onFailure();
  }
}

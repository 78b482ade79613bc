/*
 * Runs the stored Runnable when the dispatcher signals its primary result through onPrimary.
 */
package nortania;

final class CallbackTask extends ResultDispatcher
{
  private Runnable callback;

  CallbackTask(SearchResultHandler handler, Runnable callback)
  {
    super();
    this.callback = callback;
  }

  @Override
  protected final void onPrimary()
  {
    callback.run();
  }
}

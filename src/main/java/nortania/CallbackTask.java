package nortania;

/**
 * Runs the deferred selection only when the user accepts the dialog.
 */
final class CallbackTask extends ResultDispatcher
{
  private Runnable callback;

  CallbackTask(SearchResultHandler handler, Runnable callback)
  {
    this.callback = callback;
    super();
  }

  @Override
  protected final void onPrimary()
  {
    callback.run();
  }
}

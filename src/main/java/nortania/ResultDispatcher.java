/*
 * Routes a dialog result to onPrimary when it is 2, and to onSecondary otherwise, including -1; by
 * default onSecondary does nothing.
 */
package nortania;

public abstract class ResultDispatcher implements ResultCallback
{
  protected abstract void onPrimary();

  @Override
  public void onResult(final int result)
  {
    if (result == 2)
      this.onPrimary();
    else
      this.onSecondary();
  }

  protected void onSecondary()
  {
  }
}

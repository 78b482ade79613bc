/*
 * Sends result 8 to onPrimary and 4 to onSecondary; any other result, such as ChoiceDialog's
 * cancel -1, is ignored.
 */
package nortania;

public abstract class TwoWayResultDispatcher implements ResultCallback
{
  protected abstract void onPrimary();

  protected abstract void onSecondary();

  @Override
  public final void onResult(final int result)
  {
    if (result == 8)
      this.onPrimary();
    else if (result == 4)
      this.onSecondary();

  }
}

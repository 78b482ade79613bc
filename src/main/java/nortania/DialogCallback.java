package nortania;

/**
 * Dialog result callback whose primary result is handled by onConfirm.
 */
public abstract class DialogCallback extends ResultDispatcher
{
  protected abstract void onConfirm();

  @Override
  protected final void onPrimary()
  {
    this.onConfirm();
  }
}

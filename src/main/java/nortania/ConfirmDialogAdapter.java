/*
 * Receives the result of the quit confirmation dialog and reports it through one-element arrays
 * shared with QuitPolicy.confirmClose, whose nested event loop polls the waiting flag.
 */
package nortania;

final class ConfirmDialogAdapter extends ResultDispatcher {

  private boolean[] confirmed;

  private Runnable onConfirm;

  private boolean[] waiting;

  ConfirmDialogAdapter(
    QuitPolicy policy,
    boolean[] confirmed,
    Runnable onConfirm,
    boolean[] waiting)
  {
    this.confirmed = confirmed;
    this.onConfirm = onConfirm;
    this.waiting = waiting;
  }

  @Override
  protected final void onPrimary() {
    confirmed[0] = true;
    onConfirm.run();
  }

  @Override
  public final void onResult(int result) {
    super.onResult(result);

    // Cleared for every result, not only the primary one, so the event loop in confirmClose stops
    // once the dialog closes.
    waiting[0] = false;
  }
}

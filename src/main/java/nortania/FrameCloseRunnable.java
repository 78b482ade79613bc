/*
 * Deferred exit passed to QuitPolicy.confirmClose; ConfirmDialogAdapter runs it only on the
 * primary choice, and it then closes all frames and runs onClose.
 */
package nortania;

final class FrameCloseRunnable implements Runnable {

  private Runnable onClose;

  private FrameManager frameManager;

  FrameCloseRunnable(FrameManager frameManager, Runnable onClose) {
    this.frameManager = frameManager;
    this.onClose = onClose;
  }

  @Override
  public final void run() {
    frameManager.exitNow(onClose);
  }
}

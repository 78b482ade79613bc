package nortania;

/**
 * Invalidates the document model and schedules a pending update; does nothing once the document is
 * disposed.
 */
final class ChangeRefreshTask
  implements Runnable
{
  private DocumentChangeListener listener;

  ChangeRefreshTask(DocumentChangeListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run() {
    if (this.listener.document.isDisposed()) {
      return;
    }
    this.listener.document.getModel().invalidate();

    DiffWindow.access$1700(this.listener.owner);
    this.listener.owner.updater.schedule(this.listener.owner.pending);
  }
}

package nortania;

final class PositionUpdater
  implements Runnable
{
  private PositionListener listener;

  PositionUpdater(PositionListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // The window may be closed before this deferred run.
    if (this.listener.owner.rightPanel.isDisposed()) {
      return;
    }
    int visibleTopIndex = this.listener.owner.rightPanel.getTopIndex();
    if (this.listener.owner.rightPanel.hasHeader())
      visibleTopIndex += 5;
    int visibleLineCount = this.listener.owner.rightPanel.getClientArea().height;

    int maxVisibleTopIndex = this.listener.owner.rightPanel.getContentSize().y - visibleLineCount - visibleTopIndex;

    this.listener.owner.scrollPane.updateRange(visibleTopIndex, maxVisibleTopIndex);
    this.listener.owner.scrollPane.updatePosition(visibleTopIndex, maxVisibleTopIndex);
  }
}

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
    if (this.listener.owner.middlePane.isRootDisposed()) {
      return;
    }
    int visibleTopIndex = this.listener.owner.middlePane.getTopHeight();
    if (this.listener.owner.middlePane.isTopVisible())
      visibleTopIndex += 5;
    int visibleLineCount = this.listener.owner.middlePane.getClientArea().height;

    int maxVisibleTopIndex = this.listener.owner.middlePane.getRootSize().y - visibleLineCount - visibleTopIndex;

    this.listener.owner.mainPane.setSize(visibleTopIndex, maxVisibleTopIndex);
  }
}

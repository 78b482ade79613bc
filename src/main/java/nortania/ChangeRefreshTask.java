/*
 * Refresh that runs after a throttled token change. If the pane's root is not disposed, it
 * rebuilds the pane model, realigns the owner's lines and restarts the status line.
 */
package nortania;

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
    if (this.listener.document.isRootDisposed()) {
      return;
    }
    this.listener.document.getModel().rebuild();

    AbstractMergePanel.applyLineAlignment(this.listener.owner);
    this.listener.owner.statusLine.start(this.listener.owner.options);
  }
}

/*
 * On each token change of a pane, it notifies the owner's diff listeners at once and schedules a
 * ChangeRefreshTask through its own throttled runner.
 */
package nortania;

final class DocumentChangeListener
  implements TokensListener
{
  /**
   * Package-private so ChangeRefreshTask can reach the pane and the owner.
   */
  final DiffPane document;
  private final ThrottledUiRunner throttle;
  final AbstractMergePanel owner;

  DocumentChangeListener(AbstractMergePanel owner, DiffPane document)
  {
    this.owner = owner;

    this.throttle = new ThrottledUiRunner(500);

    this.document = document;
  }

  @Override
  public final void accept(SyntaxTokens s) {
    AbstractMergePanel.notifyDiffListeners(this.owner);
    this.throttle.schedule(new ChangeRefreshTask(this));
  }
}

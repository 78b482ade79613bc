package nortania;

/**
 * Stores the pane's modification count in the watcher's lastVersion on each token change;
 * VersionWatcher.onChange compares against that value.
 */
final class DocumentVersionListener
  implements TokensListener
{
  private DiffPane document;
  private VersionWatcher watcher;

  DocumentVersionListener(VersionWatcher watcher, AbstractMergePanel owner, DiffPane document)
  {
    this.watcher = watcher;
    this.document = document;
  }

  @Override
  public final void accept(SyntaxTokens tokens) {
    this.watcher.lastVersion = this.document.getModificationCount();
  }
}

/*
 * Tracks a pane's modification count in lastVersion. It registers itself and a
 * DocumentVersionListener on the pane, and that listener copies the count on every token change.
 * On each highlight change it aligns the block, which must be an AbstractDiffPanel. If the count
 * still equals lastVersion, it refreshes both connector sets; otherwise it only records the new
 * count.
 */
package nortania;

final class VersionWatcher
  implements HighlightListener
{
  long lastVersion;
  private AbstractMergePanel owner;

  VersionWatcher(AbstractMergePanel owner2, DiffPane document)
  {
    if (document == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); this.owner = owner2; this.lastVersion = -1L;
    this.lastVersion = document.getModificationCount();
    document.addListener(this);
    document.addListener(new DocumentVersionListener(this, owner2, document));
  }

  @Override
  public final void onChange(TreeModel h) {
    if (h == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.owner.paneSynchronizer.alignBlock((AbstractDiffPanel)h);
    long newVersion = h.getModificationCount();
    // An unchanged count means no token change was seen since the last one, so only the connectors
    // are refreshed.
    if (this.lastVersion == newVersion) {
      this.owner.leftRefresher.refreshConnectors();
      this.owner.rightRefresher.refreshConnectors();
      return;
    }
    this.lastVersion = newVersion;
  }
}

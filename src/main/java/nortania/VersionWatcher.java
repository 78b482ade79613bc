package nortania;

/**
 * Tracks the document version so connectors refresh only on highlight changes that bring no new
 * version.
 */
final class VersionWatcher
  implements HighlightListener
{
  long lastVersion;
  private DiffWindow owner;

  private VersionWatcher(DiffWindow owner2, DiffPane document)
  {
    if (document == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); this.owner = owner2; this.lastVersion = -1L;
    this.lastVersion = document.getVersion();
    document.addHighlightListener(this);
    document.addTokensListener(new DocumentVersionListener(this, owner2, document));
  }

  @Override
  public final void onChange(EditorView h) {
    if (h == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.owner.sidePanel.update((AbstractDiffPanel)h);
    long newVersion = h.getVersion();
    // Same version means only highlighting changed, so connectors are refreshed; a new version is
    // just recorded.
    if (this.lastVersion == newVersion) {
      this.owner.leftConnectors.refresh();
      this.owner.rightConnectors.refresh();
      return;
    }
    this.lastVersion = newVersion;
  }
}

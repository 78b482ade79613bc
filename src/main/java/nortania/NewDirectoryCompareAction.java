package nortania;

/**
 * File > New Directory Compare: asks for two directories or a profile and compares them, in the
 * current directory compare window or in a new one.
 */
public final class NewDirectoryCompareAction extends Action2 {
  private final ProfileProvider source;
  final SessionController host;
  private final DialogOwner parent;

  /**
   * Only host and parent are checked. A null source means there is no current directory compare
   * window.
   */
  public NewDirectoryCompareAction(ProfileProvider source, SessionController host, DialogOwner parent) {
    super();
    if (host == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (parent == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.source = source;
      this.host = host;
      this.parent = parent;
    }
  }

  @Override
  protected final void performAction() {
    // Without a current directory compare window the comparison always opens in a new one.
    final DirectoryCompareView view = this.source != null ? this.source.getComparator() : null;
    // The view is passed even when null, so the page can tell whether a current window exists.
    final DirectoryComparePage page = new DirectoryComparePage(this.host.getDocument().getProjectSettings(), view, this.host.getDocument().getHistorySettings(), this.parent);
    page.show(new DialogCallback() {
      @Override
      protected void onConfirm() {
        // The profile is resolved only after the user confirmed.
        final SyncProfile profile = page.resolveProfile(host);
        // The choice is checked when "Current window" is selected.
        if (view != null && page.isChecked()) {
          view.setProfile(profile);
        } else {
          host.runCommand(profile);
        }
      }
    });
  }
}

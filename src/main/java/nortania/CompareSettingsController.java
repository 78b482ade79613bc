/*
 * Drives a two-tab settings dialog, General and Compare, for the compare settings held in the
 * source's MergeSettings. onApply makes a fresh working page over that MergeSettings and loads its
 * CompareSettings into the page; onReset writes the page values back into that working copy.
 * setEnabled flushes the working copy, and with true also flushes the source; onClose refreshes
 * the view. onApply has to run before onReset and setEnabled, since it sets settingsModel.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

final class CompareSettingsController implements SettingsController {

  private final CompareSettingsPage3 page;

  /**
   * Working page, null until onApply runs.
   */
  private KeyStrokeManager settingsModel;

  private KeyStrokeManager source;
  private DiffViewController mergeInput;

  CompareSettingsController(KeyStrokeManager source, DiffViewController view) {
    this.source = source;
    this.mergeInput = view;

    this.page = new CompareSettingsPage3(true, null);
  }

  @Override
  public final void applySettings(@NotNull final MnemonicAssigner mnemonicAssigner) {
    // Each of the two page calls gets its own child of the given assigner.
    final MnemonicAssigner child = mnemonicAssigner.createChild();
    this.page.applySettings(child);
    this.page.applyTheme(mnemonicAssigner.createChild());
  }

  @NotNull
  @Override
  public final Control createControl(
      @NotNull final Composite parent) {
    // Both tabs are backed by the same page object: the General tab by createControl, the Compare
    // tab by createCompareControls.
    final TabFolder folder = com.miratra.sync.gui.ClientAreaWrapper.createTabFolder(parent);
    this.page.createControl(com.miratra.sync.gui.ClientAreaWrapper.createTabPage(folder, "General"));
    final Composite compareTab = com.miratra.sync.gui.ClientAreaWrapper.createTabPage(folder, "Compare");
    this.page.createCompareControls(compareTab);
    return folder;
  }

  @Override
  public final void onApply() {
    // A separate page over the same MergeSettings, so dialog edits go through their own flush; made
    // afresh each time the dialog opens, so it starts from the window's current settings.
    this.settingsModel = MergeSettings.createPage(
        (MergeSettings) source.getMapping());
    this.page.loadSettings(
        ((MergeSettings) settingsModel.getMapping()).
            getSettings());
  }

  @Override
  public final void onReset() {
    this.page.saveSettings(
        ((MergeSettings) settingsModel.getMapping()).
            getSettings());
  }

  @Override
  public final void setEnabled(final boolean enabled) {
    settingsModel.flush();
    if (enabled) {
      source.flush();
    }

  }

  @Override
  public final void onClose() {
    this.mergeInput.refresh();
  }
}

/*
 * Reset button action that refills the color panel from new ColorSettings and refreshed
 * SyntaxSettings; nothing is stored until the panel's saveSettings runs.
 */
package nortania;

final class ResetDefaultsAction extends Action2 {

  private ColorSettingsPanel panel;

  ResetDefaultsAction(ColorSettingsPanel panel, String action) {
    super(action);

    this.panel = panel;
  }

  @Override
  protected final void performAction() {
    final SyntaxSettings defaultSyntaxSettings = new SyntaxSettings();
    defaultSyntaxSettings.refreshColors();
    this.panel.loadSettings(new ColorSettings(), defaultSyntaxSettings);
  }
}

package nortania;

/**
 * Gives the settings of whatever profile the window currently holds.
 */
final class SettingsProvider2 implements ProfileSettingsSource {
  private DirectoryCompareView owner;

  SettingsProvider2(final DirectoryCompareView view) {
    owner = view;
  }

  public final ProfileSettings getSettings() {
    return owner.profile.getSettings();
  }
}

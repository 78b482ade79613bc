/*
 * Hands out the settings of the view's current profile, looked up on each call; a profile must be
 * set.
 */
package nortania;

final class SettingsProvider2 implements Settings {
  private DirectoryCompareView owner;

  SettingsProvider2(final DirectoryCompareView view) {
    owner = view;
  }

  public final ProfileSettings getProfileSettings() {
    return owner.profile.getSettings();
  }
}

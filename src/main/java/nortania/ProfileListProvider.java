/*
 * Gives the session the view's current profile and the project list from the environment's project
 * settings, both looked up at call time.
 */
package nortania;

import java.util.List;

final class ProfileListProvider implements ProfileSource {
  private DirectoryCompareView owner;

  ProfileListProvider(final DirectoryCompareView view) {
    owner = view;
  }

  public final SyncProfile getProfile() {
    return owner.profile;
  }

  public final List getProfiles() {
    return owner.getEnvironment().getProjectSettings().getProjects();
  }
}

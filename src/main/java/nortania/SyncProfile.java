/*
 * A named pair of left and right directories, with per-profile settings, synchronization
 * checkpoints and a filter configuration, all persisted through ValueWriter and ValueReader. The
 * three configuration objects are created on first access when absent, so even an empty profile
 * returns usable objects from its getters.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class SyncProfile implements Persistable {
  private FindConfiguration filterConfiguration;
  private String name;
  private File left;
  private File right;
  private ProfileSettings settings;
  private CheckPointHolder synchronizeConfiguration;

  public static SyncProfile create(String name,
      File left,
      File right,
      ProfileSettings diffSettings) {
    final ProfileSettings settings;

    // The settings pass through ObjectCloner.cloneWithResolver with the project registry before
    // the profile is built, instead of being stored as given.
    settings = (ProfileSettings)ObjectCloner.cloneWithResolver(diffSettings, ProjectList.createRegistry());

    return new SyncProfile(name, left, right, settings);
  }

  /**
   * Every field starts null; the name and directories stay null until set or read.
   */
  public static SyncProfile createEmpty() {
    return new SyncProfile();
  }

  private SyncProfile() {}

  private SyncProfile(final String name, final File left, final File right, final ProfileSettings settings) {
    this.name = name;
    this.left = left;
    this.right = right;
    this.settings = settings;
  }

  public final String getName() {
    return name;
  }

  public final void setName(final String name) {
    this.name = name;
  }

  public final File getLeft() {
    return left;
  }

  public final void setLeft(@NotNull final File left) {
    this.left = left;
  }

  public final File getRight() {
    return right;
  }

  public final void setRight(@NotNull final File right) {
    this.right = right;
  }

  public final ProfileSettings getSettings() {
    if(settings == null) {
      settings = new ProfileSettings();
    }

    return settings;
  }

  public final CheckPointHolder getCheckPointHolder() {
    if(synchronizeConfiguration == null) {
      synchronizeConfiguration = new CheckPointHolder();
    }

    return synchronizeConfiguration;
  }

  public final FindConfiguration getFilterConfiguration() {
    if(filterConfiguration == null) {
      filterConfiguration = new FindConfiguration();
    }

    return filterConfiguration;
  }

  /**
   * Writes the fields as held, not through the lazy getters, so a configuration that was never
   * accessed is handed on as null.
   */
  public final void write(@NotNull final ValueWriter writer) {
    writer.setString("name", name);
    GuiUtils.setFileProperty(writer, "left", left);
    GuiUtils.setFileProperty(writer, "right", right);

    writer.setPersistable("settings", settings);
    writer.setPersistable("synchronizeConfiguration", synchronizeConfiguration);
    writer.setPersistable("filterConfiguration", filterConfiguration);
  }

  /**
   * Each key falls back to the value already held; for example, reading into an empty profile with
   * no "left" key leaves left null.
   */
  public final void read(@NotNull final ValueReader reader) throws StorageException {
    name = reader.getString("name", name);
    left = GuiUtils.getFileProperty(reader, "left", left);
    right = GuiUtils.getFileProperty(reader, "right", right);

    settings = (ProfileSettings)reader.getPersistable("settings", settings);
    synchronizeConfiguration = (CheckPointHolder)reader.getPersistable("synchronizeConfiguration", synchronizeConfiguration);
    filterConfiguration = (FindConfiguration)reader.getPersistable("filterConfiguration", filterConfiguration);
  }
}

/*
 * Persistable holder of one CompareSettings, created on demand and written as a nested object
 * under "compareSettings". createPage wraps an instance in a KeyStrokeManager whose registry can
 * rebuild both types; accept forwards to the inner settings.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class MergeSettings implements Persistable, ResultListener2 {

  private CompareSettings settings;

  @NotNull
  public static KeyStrokeManager createPage(
      @NotNull final MergeSettings diffSettings) {
    return new KeyStrokeManager(
        diffSettings, createRegistry());
  }

  @NotNull
  public static ObjectNameRegistry createRegistry() {
    final CreatorRegistry registry = new CreatorRegistry();
    // The registry combines the creators CompareSettings supplies with an entry for this class, so
    // stored data holding both can be read back.
    registry.merge(CompareSettings.createFactory());
    registry.register("MergeSettings", MergeSettings.class,
                      new MergeSettingsFactory());
    return registry;
  }

  @Override
  public final void accept(@NotNull final DiffViewController controller) {
    getSettings().accept(controller);
  }

  @NotNull
  public final CompareSettings getSettings() {
    if (this.settings == null) {
      this.settings = new CompareSettings();
    }
    return this.settings;
  }

  @Override
  public final void write(@NotNull final ValueWriter writer) {
    writer.setPersistable("compareSettings", this.getSettings());
  }

  @Override
  public final void read(@NotNull final ValueReader reader) throws StorageException {
    this.settings = (CompareSettings)reader.getPersistable(
        "compareSettings", (Persistable)null);
    // No nested object: the compare fields are read straight from this reader, as when they are
    // stored flat.
    if (this.settings == null) {
      this.settings = new CompareSettings();
      this.settings.read(reader);
    }
  }
}

/*
 * Diff color settings with one extra color, the conflict background, persisted under
 * "backgroundConflict" after everything the superclass writes and reads.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ColorSettings extends DiffColorSettings {

  private com.miratra.sync.gui.Rgb conflictBackground;

  public final com.miratra.sync.gui.Rgb getConflictBackground() {
    // Created on first request when nothing was set or read, so the getter never returns null.
    if (conflictBackground == null) {
      conflictBackground = new com.miratra.sync.gui.Rgb(255, 170, 170);
    }

    return conflictBackground;
  }

  public final void setConflictBackground(final com.miratra.sync.gui.Rgb conflictBackground) {
    this.conflictBackground = conflictBackground;
  }

  @Override
  public final void write(@NotNull final ValueWriter writer) {
    super.write(writer);

    com.miratra.sync.gui.Rgb.putColor(writer, "backgroundConflict", conflictBackground);
  }

  @Override
  public final void read(@NotNull final ValueReader reader) throws StorageException {
    super.read(reader);

    // A null fallback leaves the field empty when the key is absent, so the getter supplies its
    // built-in default later.
    conflictBackground =
        com.miratra.sync.gui.Rgb.getColor(reader, "backgroundConflict", null);
  }
}

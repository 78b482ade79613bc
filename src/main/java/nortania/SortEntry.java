package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Stores the sort order of one table column: its id and whether it is sorted descending.
 */
public final class SortEntry implements Persistable {
  private String id;
  private boolean descending;

  /**
   * No-arg constructor leaves id null so that read() can populate the fields.
   */
  public SortEntry() {
  }

  public SortEntry(@NotNull final String id, final boolean descending) {
    this.id = id;
    this.descending = descending;
  }

  @Override
  public final String toString() {
    // For example, id "name" with descending set gives "name descending".
    return id + (descending ? " descending" : " ascending");
  }

  public final String getId() {
    return id;
  }

  public final boolean isDescending() {
    return descending;
  }

  @Override
  public final void write(@NotNull final ValueWriter writer) {
    // These keys must match the ones read uses, or stored values are lost.
    writer.setString("id", id);
    writer.setBoolean("descending", descending);
  }

  @Override
  public final void read(@NotNull final ValueReader reader) throws StorageException {
    // The current field values act as defaults, so missing keys keep what the object already
    // holds.
    id = reader.getString("id", id);
    descending = reader.getBoolean("descending", descending);
  }
}

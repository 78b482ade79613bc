/*
 * Persistable pair of a column title and its pixel width, written and read under the keys "id" and
 * "width". ColumnRegistry builds these from the current column widths.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Persistable;
import nortania.StorageException;
import nortania.ValueReader;
import nortania.ValueWriter;

/**
 * Stores column id and width.
 */
public final class ColumnEntry implements Persistable {
  private String id;
  private int width;

  /**
   * No-argument constructor used by ColumnEntryCreator to make an empty entry for read to fill in.
   */
  public ColumnEntry() {
  }

  public ColumnEntry(@NotNull final String id, final int width) {
    this.id = id;
    this.width = width;
  }

  @Override
  public final String toString() {
    return id + ": " + width;
  }

  public final String getId() {
    return id;
  }

  public final int getWidth() {
    return width;
  }

  @Override
  public final void write(@NotNull final ValueWriter writer) {
    writer.setString("id", id);
    writer.setInt("width", width);
  }

  /**
   * The current field values are the defaults, so a key missing from storage leaves that field
   * unchanged; on a fresh entry that means a null id and width 0.
   */
  @Override
  public final void read(@NotNull final ValueReader reader) throws StorageException {
    id = reader.getString("id", id);
    width = reader.getInt("width", width);
  }
}

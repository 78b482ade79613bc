package com.miratra.sync.gui;

import org.jetbrains.annotations.Nullable;

import nortania.GuiUtils;

/**
 * Mutable per-column state; ColumnRegistry reads and writes the package-private fields directly.
 */
public final class ColumnState {
  final boolean defaultVisible;
  boolean visible;
  /**
   * Null means no width is stored, and getColumnEntries then skips the column.
   */
  Integer width;

  ColumnState(final boolean defaultVisible, final boolean visible, @Nullable final Integer width) {
    // A width must be null or non-negative; the same rule is checked again in setWidth.
    GuiUtils.assertTrue(width == null || width >= 0);
    this.defaultVisible = defaultVisible;
    this.visible = visible;
    this.width = width;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final Integer getWidth() {
    return width;
  }

  public final void setWidth(@Nullable final Integer width) {
    GuiUtils.assertTrue(width == null || width >= 0);
    this.width = width;
  }
}

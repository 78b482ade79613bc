package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table column whose cells hold click targets, such as links.
 */
public interface ClickableColumn {
  /**
   * The target at the point, relative to the cell of the row, or null.
   */
  @Nullable
  Object getClickTarget(@NotNull Object row, @NotNull Point relativePoint);
}

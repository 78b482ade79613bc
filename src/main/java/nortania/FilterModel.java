package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * The pattern that filters the rows of a table.
 */
interface FilterModel {
  /**
   * The active pattern, or null when no pattern filters the rows.
   */
  @Nullable
  String getPattern();
}

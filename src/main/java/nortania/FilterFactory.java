package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A factory for filters which create an instance of a <tt>NameFilter</tt> from
 * a filter definition which can come from any supplied source.
 */
public interface FilterFactory {

  /**
   * Generates and returns a filter matching the given definition.
   *
   * @param definition the filter definition as string.
   */
  @NotNull
  NameFilter create(@NotNull String definition);
}

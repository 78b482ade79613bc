package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter wrapper class that properly handles trailing spaces in filter
 * definitions.
 */
final class TrailingSpaceFilter extends DelegatingFilter {

  /**
   * Wraps the given filter definition.
   *
   * @param parent the parent filter factory.
   * @param filter the filter to invoke.
   */
  TrailingSpaceFilter(TrailingSpaceFilterFactory parent,
                      NameFilter filter) {
    super(filter);
  }

  @Override
  public final boolean accept(@NotNull String path) {
    // add trailing space character to signal this is not a space-trimmed
    // pattern (will keep trailing spaces in tact)
    return super.accept(path + ' ');
  }
}

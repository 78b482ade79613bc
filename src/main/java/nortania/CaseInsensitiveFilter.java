package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter wrapper which only operates on the lower case equivalent of the
 * supplied path name.
 */
public final class CaseInsensitiveFilter extends DelegatingFilter {

  /**
   * Creates a filter for the specified delegate.
   *
   * @param filter the delegate to use.
   */
  public CaseInsensitiveFilter(@NotNull NameFilter filter) {
    super(filter);
  }

  @Override
  public final boolean accept(@NotNull String path) {
    // The factory lowercases the pattern as well, so both sides are compared in lower case.
    String pathName = path.toLowerCase();

    // forward to the super filter
    return super.accept(pathName);
  }
}

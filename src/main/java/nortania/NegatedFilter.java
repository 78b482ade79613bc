package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter which wraps another filter and negates its behaviour.
 */
public final class NegatedFilter extends DelegatingFilter {

  /**
   * Wraps the given filter definition.
   *
   * @param filter the delegate to use.
   */
  public NegatedFilter(@NotNull NameFilter filter) {
    super(filter);
  }

  @Override
  public final boolean accept(@NotNull String path) {
    // negate the return value of the delegate
    return !super.accept(path);
  }
}

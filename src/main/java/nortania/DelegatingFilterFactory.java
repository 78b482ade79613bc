package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory which delegates all calls to the wrapped filter factory
 * and forwards all filter creations to the wrapped factory. This class is used
 * for adding additional functionality to those factories which do all their
 * pattern-to-filter conversions through the wrapped filter factory.
 */
public abstract class DelegatingFilterFactory implements FilterFactory {

  private final FilterFactory delegate;

  /**
   * Wraps the given filter factory.
   *
   * @param filterFactory the filter factory to use.
   */
  protected DelegatingFilterFactory(@NotNull FilterFactory filterFactory) {
    this.delegate = filterFactory;
  }

  @Override
  @NotNull
  public NameFilter create(@NotNull String pattern) {
    // forward to the delegate
    NameFilter filter = delegate.create(pattern);
    // Subclasses alter the pattern before this call or wrap the returned filter after it.
    return filter;
  }
}

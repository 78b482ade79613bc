package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter which wraps another filter and forwards all filter invocations to
 * this {@link #delegate}.
 */
public abstract class DelegatingFilter implements NameFilter {

  private final NameFilter delegate;

  /**
   * Wraps the given filter definition.
   *
   * @param filter the delegate to use.
   */
  protected DelegatingFilter(@NotNull NameFilter filter) {
    // Subclasses change the input or the result but always reach the delegate through
    // super.accept.
    this.delegate = filter;
  }

  /**
   * Accepts the given pattern by forwarding to the delegate.
   */
  @Override
  public boolean accept(@NotNull String additionalArgNotRequired) {
    // forward to the delegate
    return delegate.accept(additionalArgNotRequired);
  }
}

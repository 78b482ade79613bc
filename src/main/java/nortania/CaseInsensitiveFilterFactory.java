package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory that can generate <tt>CaseInsensitiveFilter</tt> instances.
 * <strong>Note</strong> that this factory does not enforce case sensitivity,
 * it makes the given filter definition case insensitive which will not behave
 * the same as the original filter when used as negative pattern.
 */
public final class CaseInsensitiveFilterFactory extends DelegatingFilterFactory {

  @NotNull
  public static FilterFactory caseInsensitive(boolean ignoreCase, @NotNull FilterFactory filterFactory) {
    // The ignoreCase flag is not read; the factory always produces a case-insensitive one.
    return new CaseInsensitiveFilterFactory(filterFactory);
  }

  /**
   * Creates a filter for the specified delegate.
   *
   * @param filterFactory the delegate to use.
   */
  public CaseInsensitiveFilterFactory(@NotNull FilterFactory filterFactory) {
    super(filterFactory);
  }

  @Override
  @NotNull
  public final NameFilter create(@NotNull String definition) {
    // force pattern always to lowercase
    String pattern = definition.toLowerCase();

    // forward to the super filter
    NameFilter filter = super.create(pattern);

    // The pattern and each tested path are both lowercased, so "ABC" matches "abc".
    return new CaseInsensitiveFilter(filter);
  }
}

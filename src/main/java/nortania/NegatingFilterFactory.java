package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory wrapper that wraps filters defined with a leading
 * exclamation mark in a negated filter instance. Note that this factory always
 * trims leading spaces in the filter definition.
 */
public final class NegatingFilterFactory extends DelegatingFilterFactory {

  /**
   * Wraps the given filter factory.
   *
   * @param filterFactory the filter factory to use.
   */
  public NegatingFilterFactory(@NotNull FilterFactory filterFactory) {
    super(filterFactory);
  }


  @Override
  @NotNull
  public final NameFilter create(@NotNull String rawDefinition) {
    // trim leading spaces before looking for the negation character
    String pattern = StringUtils.trimChars(rawDefinition, " ", "");

    if (!pattern.startsWith("!")) {
      // forward to the super filter
      NameFilter filter = super.create(pattern);
      return filter;

    } else {
      // Only one leading '!' is removed; "!!x" negates a delegate built for "!x".
      pattern = pattern.substring(1);

      // forward to the super filter
      NameFilter subFilter = super.create(pattern);

      // negate the sub filter
      return new NegatedFilter(subFilter);
    }
  }
}

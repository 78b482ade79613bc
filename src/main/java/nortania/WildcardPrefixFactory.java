package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory that wraps any given factory with one which forces the use
 * of a wildcard as first character. This implementation adds a &lquot;*&rquot;
 * character if the given pattern does not start with either &lquot;*&rquot;
 * or &lquot;?&rquot;.
 * <p/>
 * Note that the pattern &lsquot;*&rsquot; cannot be wrapped in this way since
 * the wrapper would use the pattern &lquot;**&rquot; which is not
 * the same (the first star matches any parent directory).
 */
public final class WildcardPrefixFactory extends DelegatingFilterFactory {

  public static final FilterFactory WILDCARD_PREFIX =
      new WildcardPrefixFactory(GlobFilterFactory.DEFAULT);

  private WildcardPrefixFactory(@NotNull FilterFactory filterFactory) {
    super(filterFactory);
  }

  @Override
  @NotNull
  public final NameFilter create(@NotNull String rawPattern) {
    String pattern = rawPattern;
    // force a wildcard by default
    if (!pattern.startsWith("*") && !pattern.startsWith("?")) {
      // "abc" becomes "*abc", and the glob delegate then makes it "*abc*".
      pattern = "*" + pattern;
    }

    return super.create(pattern);
  }
}

package nortania;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory that uses the Java regular expression syntax.
 */
public final class RegexFilterFactory implements FilterFactory {

  public static final FilterFactory REGEX = new RegexFilterFactory();

  private RegexFilterFactory() {
    // singleton
  }

  @Override
  @NotNull
  public final NameFilter create(@NotNull String pattern) {
    try {
      Pattern compiledPattern = Pattern.compile(pattern,
          Pattern.DOTALL);
      return new RegexFilter(compiledPattern);

    } catch (PatternSyntaxException e) {
      // if the pattern is invalid it matches nothing
      return ConstantFilter.NONE;
    }
  }
}

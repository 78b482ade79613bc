/*
 * Accepts a path only when the compiled pattern matches the entire path string, not just a
 * substring of it.
 */
package nortania;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class RegexFilter implements NameFilter {
  private final Pattern pattern;

  public RegexFilter(@NotNull Pattern pattern) {
    this.pattern = pattern;
  }

  @Override
  public final boolean accept(@NotNull String path) {
    return pattern.matcher(path).matches();
  }
}

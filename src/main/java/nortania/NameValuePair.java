package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A file type filter: its name, shown as label, and its file name pattern, for example "*.html".
 */
public final class NameValuePair implements TitledComponent
{
  /**
   * The label comes from name and the title from pattern. Note that getTitle returns the pattern,
   * not the name.
   */
  private final String name;
  private final String pattern;

  public NameValuePair(final @NotNull String name, final @NotNull String pattern)
  {
    this.name = name;
    this.pattern = pattern;
  }

  @Override
  public final String getLabel()
  {
    return this.name;
  }

  /**
   * The file name pattern.
   */
  @Override
  public final String getTitle()
  {
    return this.pattern;
  }
}

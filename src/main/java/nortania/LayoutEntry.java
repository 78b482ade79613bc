package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One answer line of a survey: a radio button or a check box with its label and an optional hint.
 * Entries are compared by identity.
 */
public final class LayoutEntry
{
  private final boolean radio;
  private final String label;
  private final String hint;

  /**
   * The label is required and the hint is null when the answer has none. No equals is defined, so
   * equal values stay distinct entries.
   */
  public LayoutEntry(final boolean radio, final @NotNull String label, final @Nullable String hint)
  {
    this.radio = radio;
    this.label = label;
    this.hint = hint;
  }

  public boolean isRadio()
  {
    return this.radio;
  }

  public @NotNull String getLabel()
  {
    return this.label;
  }

  public @Nullable String getHint()
  {
    return this.hint;
  }
}

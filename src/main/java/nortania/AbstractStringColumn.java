package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A named column whose rows sort by the natural order of a key string.
 */
public abstract class AbstractStringColumn extends AbstractNamedColumn {

  protected AbstractStringColumn(@NotNull final String title) {
    super(title);
  }

  /**
   * The text the row sorts by; may be null.
   */
  protected abstract String key(Object value);

  @Override
  public final int compare(@NotNull final Object value1, @NotNull final Object value2, final boolean reverse) {
    final String key1 = key(value1);
    final String key2 = key(value2);
    // Null keys are placed before reverse is applied, so they keep their place whichever way the
    // column is sorted.
    final int nullity = CompareUtils.compareNullity(key1, key2);
    if (nullity != 0) {
      return nullity;
    }
    return CompareUtils.applyDirection(CompareUtils.compareNatural(key1, key2), reverse);
  }
}

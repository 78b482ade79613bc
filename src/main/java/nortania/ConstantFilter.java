package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter which returns always the same value. The singleton instances of
 * this class follow the &quot;null&rquot; filter idiom.
 */
@SuppressWarnings({"ClassNameSameAsAncestorName"})
public final class ConstantFilter implements NameFilter {

  public static final NameFilter NONE;

  private final boolean result;

  static {
    new ConstantFilter(true);
    // NONE rejects every path; factories return it when a pattern cannot be used.
    NONE = new ConstantFilter(false);
  }

  private ConstantFilter(boolean result) {
    this.result = result;
  }

  @Override
  public final boolean accept(@NotNull String path) {
    return result;
  }
}

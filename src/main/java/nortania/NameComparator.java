/*
 * Base class for a Name table column that sorts and renders rows by the name a NameProvider
 * returns. compare orders the two names naturally and then applies the sort direction. fillValue
 * writes the same name into the cell as its title. Long names are shortened with a middle
 * ellipsis.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.TextTruncator;

public abstract class NameComparator extends AbstractNamedColumn {
  private final NameProvider keyProvider;

  protected NameComparator(NameProvider keyProvider) {
    super("Name");
    this.attachHandler(TextTruncator.MIDDLE_ELLIPSIS);
    this.keyProvider = keyProvider;
  }

  @Override
  public final int compare(@NotNull Object o0, @NotNull Object o1, boolean ascending) {
    if(o0 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(o1 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      // Names are fetched from the provider on every comparison, not cached.
      int compare = CompareUtils.compareNatural(this.keyProvider.getName(o0), this.keyProvider.getName(o1));
      // The direction is applied after comparing, so one comparison serves both ascending and
      // descending sorts.
      return CompareUtils.applyDirection(compare, ascending);
    }
  }

  @Override
  protected final void fillValue(@NotNull Object modelObject, @NotNull SettingsCallback inserter) {
    if(modelObject == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(inserter == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      inserter.setTitle(this.keyProvider.getName(modelObject));
    }
  }
}

/*
 * Holds the find options and two recent-item histories that the find and replace dialogs share,
 * and persists them as named values. Readers get read-only views of the histories; new entries go
 * through the add methods with a caller-supplied limit. write and read use the same keys in the
 * same order.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public final class FindSettings
  implements Persistable
{
  private final RecentItems previousSearches;
  private final RecentItems previousReplaces;
  private boolean caseSensitive;
  private boolean backward;
  private boolean entireScope;

  public final boolean isCaseSensitive()
  {
    return caseSensitive;
  }

  public final void setCaseSensitive(boolean caseSensitive)
  {
    this.caseSensitive = caseSensitive;
  }

  public final boolean isBackward()
  {
    return backward;
  }

  public final void setBackward(boolean backward)
  {
    this.backward = backward;
  }

  public final boolean isEntireScope()
  {
    return entireScope;
  }

  public final void setEntireScope(boolean entireScope)
  {
    this.entireScope = entireScope;
  }

  public final List getPreviousSearches()
  {
    // Wrapped read-only so callers cannot edit the history directly; changes must go through
    // addPreviousSearch.
    return Collections.unmodifiableList(previousSearches.list());
  }

  public final List getPreviousReplaces()
  {
    return Collections.unmodifiableList(previousReplaces.list());
  }

  public final void addPreviousSearch(String s, int maxLength)
  {
    // maxLength is handed to RecentItems; the dialogs pass FindContext.getMaxHistory here.
    previousSearches.add(s, maxLength);
  }

  public final void addPreviousReplace(String s, int maxLength)
  {
    previousReplaces.add(s, maxLength);
  }

  @Override
  public final void write(ValueWriter y)
  {
    if (y == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    previousSearches.save("previousSearches", y);
    previousReplaces.save("previousReplaces", y);
    y.setBoolean("caseSensitive", caseSensitive);
    y.setBoolean("backward", backward);
    y.setBoolean("entireScope", entireScope);
  }

  @Override
  public final void read(ValueReader w) throws StorageException
  {
    if (w == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    previousSearches.load("previousSearches", w);
    previousReplaces.load("previousReplaces", w);
    // The current value is passed as the default, so a store lacking these keys leaves the options
    // as they were.
    caseSensitive = w.getBoolean("caseSensitive", caseSensitive);
    backward = w.getBoolean("backward", backward);
    entireScope = w.getBoolean("entireScope", entireScope);
  }

  public FindSettings()
  {
    this.previousSearches = new RecentItems();
    this.previousReplaces = new RecentItems();
  }
}

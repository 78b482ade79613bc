/*
 * Looks up items by a search string and mode, returning a raw List.
 */
package nortania;

import java.util.List;

public interface ItemFinder2
{
  public List find( String searchString, int searchMode );

}

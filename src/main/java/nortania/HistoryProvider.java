/*
 * Named node that exposes two raw lists: recent entries and favorites.
 */
package nortania;

import java.util.List;

public interface HistoryProvider extends NamedNode {

	List getRecent();

	List getFavorites();
}

/*
 * Supplies the list of items for a given context object.
 */
package nortania;

import java.util.List;

public interface ListProvider {
  List getItems(Object contextObject);
}

/*
 * Interface with one refresh method that takes no arguments and returns nothing.
 */
package nortania;

public interface Refreshable2 {
  void refresh();
}

/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package nortania;

public interface ChangeNotifier2 {
  void onChange();
}

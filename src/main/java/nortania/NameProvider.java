/*
 * Maps an item to the name used for sorting and filtering.
 */
package nortania;

public interface NameProvider {
  String getName(Object item);
}

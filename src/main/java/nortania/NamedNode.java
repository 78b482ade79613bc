/*
 * Implemented by tree entries that path lookups match by name.
 */
package nortania;

public interface NamedNode {
    String getName();
}

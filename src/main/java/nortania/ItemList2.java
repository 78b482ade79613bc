/*
 * Read-only indexed list abstraction exposing only its size and element access.
 */
package nortania;

public interface ItemList2
{
    int size();

    Object get(int i);
}

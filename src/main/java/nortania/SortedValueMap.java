/*
 * Keeps values under Comparable keys in a TreeMap and reports the value of the greatest key.
 * Putting null removes the key instead of storing null. For example, after put(1, a) and put(3,
 * c), lastValue is c; after put(3, null) it is a.
 */
package nortania;

import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedValueMap
{
    private final SortedMap map = new TreeMap();

    public final void put(Comparable key, Object value)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (value != null)
        {
            map.put(key, value);
        }
        else
        {
            map.remove(key);
        }
    }
    public final Object lastValue()
    {
        // The isEmpty check avoids the NoSuchElementException that lastKey throws on an empty map,
        // returning null instead.
        return map.isEmpty() ? null : map.get(map.lastKey());
    }
}

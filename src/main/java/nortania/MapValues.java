/*
 * Live values view of a StrategyHashMap. size, contains and clear delegate to the map, and
 * iteration uses MapValueIterator. Removing a value goes through AbstractCollection, which finds
 * it by iterating and then calls the iterator's remove.
 */
package nortania;

import java.util.AbstractCollection;
import java.util.Iterator;

final class MapValues extends AbstractCollection
{
    private StrategyHashMap map;

    MapValues(StrategyHashMap map)
    {
        this.map = map;
    }

    public final Iterator iterator()
    {
        return new MapValueIterator(map);
    }

    public final int size()
    {
        return map.size;
    }

    public final boolean contains(Object o)
    {
        return map.containsValue(o);
    }

    public final void clear()
    {
        map.clear();
    }
}

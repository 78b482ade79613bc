/*
 * Live key view of a StrategyHashMap. size, contains, remove and clear go straight to the map, and
 * iteration uses MapKeyIterator, so changes made through either the view or the map are seen by
 * both. The remaining Set methods come from AbstractSet.
 */
package nortania;

import java.util.AbstractSet;
import java.util.Iterator;

final class MapKeySet extends AbstractSet
{
    private StrategyHashMap map;

    MapKeySet(StrategyHashMap map)
    {
        this.map = map;
    }

    public final Iterator iterator()
    {
        return new MapKeyIterator(map);
    }

    public final int size()
    {
        return map.size;
    }

    public final boolean contains(Object o)
    {
        return map.containsKey(o);
    }

    public final boolean remove(Object key)
    {
        return StrategyHashMap.removeEntry(map, key) != null;
    }

    public final void clear()
    {
        map.clear();
    }
}

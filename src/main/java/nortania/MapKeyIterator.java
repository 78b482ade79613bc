/*
 * Iterator over StrategyHashMap keys, returning the key of each entry that MapHashIterator visits.
 */
package nortania;

final class MapKeyIterator extends MapHashIterator
{
    MapKeyIterator(StrategyHashMap map)
    {
        super(map);
    }
    public final Object next()
    {
        return nextNode().getKey();
    }
}

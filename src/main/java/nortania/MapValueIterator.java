/*
 * Iterator over StrategyHashMap values, returning the value field of each entry in the order
 * MapHashIterator walks the buckets.
 */
package nortania;

final class MapValueIterator extends MapHashIterator
{
    MapValueIterator(final StrategyHashMap strategyHashMap)
    {
        super(strategyHashMap);
    }

    @Override
    public final Object next()
    {
        return nextNode().value;
    }
}

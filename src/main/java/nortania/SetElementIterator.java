/*
 * Iterator over StrategyHashSet elements that returns each node's value, so a stored null comes
 * back as null and not as NULL_KEY.
 */
package nortania;

final class SetElementIterator extends SetHashIterator
{

    SetElementIterator(final StrategyHashSet set)
    {
        super(set);
    }
    public final Object next()
    {
        return nextNode().getValue();
    }
}

/*
 * Bucket chain node for StrategyHashSet. key holds the element with null replaced by NULL_KEY,
 * value holds the element as added, hash caches the spread hash, and next links to the following
 * node in the chain.
 */
package nortania;

/**
 * Chain entry of {@link StrategyHashSet}.
 */
final class HashNode
{
    final int hash;

    final Object key;

    Object value;

    HashNode next;

    HashNode(int h, Object k, Object v, HashNode n)
    {
        hash = h; key = k; value = v; next = n;
    }

    public final Object getValue()
    {
        return value;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();

        // NULL_KEY is printed as null, so the sentinel never shows in the output.
        return sb.append(key != StrategyHashSet.NULL_KEY ? key : null).append("=").append(value).toString();
    }
}

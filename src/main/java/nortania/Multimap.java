/*
 * Maps each key to one or more distinct values on top of a HashMap. A key with one value stores
 * that value itself. put swaps in a MultiValueSet from the factory when a second value arrives,
 * and getValues turns either form into a read-only Set. sortedPairs reads keys and values through
 * keySet and getValues to build a list of key and value pairs.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Multimap
{
    public static Multimap create()
    {
        return new Multimap(new DefaultSetFactory());
    }

    /**
     * Builds one DigestAlgorithm per key, holding the key and its values, in the order
     * GuiUtils.sortedCopy returns the keys under keyCmp. Each key's value set is likewise passed
     * through GuiUtils.sortedCopy with valCmp.
     */
    public static List sortedPairs(Multimap mm, Comparator keyCmp, Comparator valCmp)
    {
        if (mm == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (keyCmp == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (valCmp == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List result = new ArrayList();

        for (Object k : GuiUtils.sortedCopy(mm.keySet(), keyCmp))
        {
            result.add(new DigestAlgorithm(k, GuiUtils.sortedCopy(mm.getValues(k), valCmp)));
        }
        return result;
    }
    private final Map map;
    private final MultiValueSetFactory setFactory;

    public Multimap()
    {
        this(new DefaultSetFactory());
    }

    private Multimap(MultiValueSetFactory setFactory)
    {
        this.map = new HashMap();
        this.setFactory = setFactory;
    }
    public final String toString()
    {
        return map.toString();
    }
    public final boolean isEmpty()
    {
        return map.isEmpty();
    }
    /**
     * Returns true when the value was not already held for the key. Trace: put(k, a) stores a
     * itself; put(k, b) replaces it with the set [a, b]; calling put(k, b) again returns false
     * from the set's add.
     */
    public final boolean put(Object key, Object value)
    {
        Object existing = map.get(key);
        MultiValueSet values;

        if (existing == null)
        {
            map.put(key, value);
            return true;
        }
        if (existing instanceof MultiValueSet)
        {
			values = (MultiValueSet)existing;
            return values.add(value);
        }
        // If the single stored value equals the new one, the set ends up with one element and
        // false is returned, because ListSet rejects the second, equal add.
        map.put(key, values = (MultiValueSet)setFactory.create());
        values.add(existing);
        values.add(value);

        return !existing.equals(value);
    }
    public final boolean containsKey(Object key)
    {
        return map.containsKey(key);
    }
    /**
     * Returns Collections.EMPTY_SET for an absent key and an unmodifiable view of the stored set
     * for a multi-value key. For a single value it returns a new unmodifiable one-element set. In
     * every case callers cannot change the map through the result.
     */
    public final Set getValues(Object key)
    {
        Object existing;
        Set result;

        if ((existing = map.get(key)) == null)
        {
            if ((result = Collections.EMPTY_SET) != null) return result;
        }
        else if (existing instanceof MultiValueSet)
        {
            result = Collections.unmodifiableSet((MultiValueSet)existing);

            if (result != null) return result;
        }
        else
        {
            ListSet setz;
            (setz = new ListSet()).add(existing);
            result = Collections.unmodifiableSet(setz);
            if (result != null) return result;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public final Set keySet()
    {
        // This is the HashMap's own key view, so removing a key from it removes that key together
        // with all its values.
        return map.keySet();
    }


}

/*
 * Keeps a one-to-one mapping in two HashMaps, forward from key to value and reverse from value to
 * key, so lookups work both ways. Changes go through put, remove, removeValue or clear, which
 * update both maps; the views are unmodifiable, so they cannot change one map alone. Equality and
 * hashing use the forward map alone.
 */
package nortania;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BiMap implements Map {
    private final Map forward = new HashMap();
    private final Map reverse = new HashMap();

    @Override
    public final int size() {
        return forward.size();
    }

    @Override
    public final boolean isEmpty() {
        return forward.isEmpty();
    }

    @Override
    public final boolean containsKey(Object key) {
        return forward.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // A hash lookup in the reverse map, not a scan of the values.
        return reverse.containsKey(value);
    }

    @Override
    public final Object get(Object key) {
        return forward.get(key);
    }

    @Override
    public final Object put(Object key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Drops pairs that would break the one-to-one rule: with {a=1, b=2}, put(a, 2) removes 1
        // from reverse and b from forward, stores a=2 both ways and returns 1.
        Object oldValue = forward.get(key);
        Object oldKey = reverse.get(value);
        reverse.remove(oldValue);
        forward.remove(oldKey);
        reverse.put(value, key);
        return forward.put(key, value);
    }

    @Override
    public final Object remove(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Object value = forward.get(key);
        // The assertions check that both maps agreed on the pair being removed.
        Object removedKey = reverse.remove(value);
        GuiUtils.assertTrue(!forward.containsKey(key) || key.equals(removedKey));
        Object removedValue = forward.remove(key);
        GuiUtils.assertTrue(value == null || !reverse.containsKey(value) || value.equals(removedValue));
        return removedValue;
    }

    @Override
    public final void putAll(Map toAdd) {
        // Each pair goes through put, so when toAdd maps two keys to one value only the later key
        // survives.
        Iterator iter = toAdd.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            put(key, toAdd.get(key));
        }
    }

    @Override
    public final void clear() {
        forward.clear();
        reverse.clear();
    }

    @Override
    public final Set keySet() {
        return Collections.unmodifiableSet(forward.keySet());
    }

    @Override
    public final Collection values() {
        return Collections.unmodifiableCollection(forward.values());
    }

    @Override
    public final Set entrySet() {
        return Collections.unmodifiableSet(forward.entrySet());
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares as a plain map of the forward pairs, so a BiMap can equal a HashMap with the
        // same entries.
        return forward.equals(obj);
    }

    @Override
    public final int hashCode() {
        return forward.hashCode();
    }

    @Override
    public final String toString() {
        return forward.toString() + " --- " + reverse.toString();
    }

    /**
     * Removes the pair by value and returns its key, or null when the value is absent.
     */
    public final Object removeValue(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Object key = reverse.get(value);
        Object removedValue = forward.remove(key);
        GuiUtils.assertTrue(!reverse.containsKey(value) || value.equals(removedValue));
        Object removedKey = reverse.remove(value);
        GuiUtils.assertTrue(key == null || !forward.containsKey(key) || key.equals(removedKey));
        return removedKey;
    }

    public final Object getKeyByValue(Object value) {
        return reverse.get(value);
    }
}

/*
 * Builds the bulk Set operations, equality and hash code from the add, remove, contains,
 * containsAll, size and iterator methods a subclass supplies. The bulk methods and equals are
 * final, so a subclass changes them only through those primitives.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractSetBase implements Set {
    @Override
    public final void clear() {
        // Walking a copy lets remove change this set without breaking the iterator being used.
        Iterator iterator = (new ArrayList<>(this)).iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            remove(obj);
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        boolean changed = false;
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // OR-ing keeps changed true once any add reports a change, so input made only of
            // members already present returns false.
            changed |= add(obj);
        }
        return changed;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean changed = false;
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            changed |= remove(obj);
        }
        return changed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        boolean changed = false;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Membership is tested with the argument's contains, and removal goes through this
            // set's iterator, so that iterator must support remove.
            if (!collection.contains(obj)) {
                changed = true;
                iterator.remove();
            }
        }
        return changed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Set)) {
            return false;
        }
        Set otherSet = (Set) obj;
        // With the sizes equal, containsAll in one direction is enough to show both sets hold the
        // same members.
        if (otherSet.size() != size()) {
            return false;
        }
        try {
            return containsAll(otherSet);
        } catch (ClassCastException classCastException) {
            return false;
        } catch (NullPointerException nullPointerException) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Null elements add nothing, so {null, "a"} hashes like {"a"}.
            if (obj != null)
                hash = hash + obj.hashCode();
        }
        return hash;
    }
}

/*
 * Assigns each distinct element a dense integer id in first-seen order. The id map and counter are
 * shared across all encode calls on one instance, so equal elements from different sequences or
 * sides get the same id and can be compared as ints. getSize is the number of distinct ids handed
 * out.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public final class TokenInterner {
    private final Map ids;
    private int nextId;

    public TokenInterner(final int n) {
        this.ids = new HashMap(n);
        this.nextId = 0;
    }

    public final int getSize() {
        return this.nextId;
    }

    public final int[] encode(final StringSequence sequence, final SequenceAccessor sequenceAccessor) throws DiffException {
        final int length = sequenceAccessor.length(sequence);
        final int[] array = new int[length];
        for (int i = 0; i < length; ++i) {
            final Object element = sequenceAccessor.element(sequence, i);
            final int n = i;
            final Object o = element;
            final TokenInterner tokenInterner = this;
            Integer n2;
            // Lookup relies on the elements' equals and hashCode. For example, encoding "a", "b",
            // "a" yields [0, 1, 0] and leaves getSize at 2.
            if ((n2 = (Integer)this.ids.get(o)) == null) {
                n2 = new Integer(tokenInterner.nextId);
                ++tokenInterner.nextId;
                tokenInterner.ids.put(o, n2);
            }
            array[n] = n2;
        }
        return array;
    }
}

package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a collection written to a {@link ValueCollector} together with its serialization mode.
 */
final class CollectionValue {
	private final Collection items;
	private final TypeMatcher mode;
	
	public CollectionValue(final Collection items, final TypeMatcher mode) {
		this.items = items;
		this.mode = mode;
	}
		
	/**
	 * Returns true iff the given other collection is equivalent to this one according to the rules
	 * of {@link DummyCreator#deepEquals}
	 * @return true iff this is equivalent to other, false otherwise
	 */
	public final boolean deepEquals(final CollectionValue other, final List typedResults, final Map identityMap) {
		// The mode must match by identity; a shared collection never equals a plain one.
		if (mode != other.mode) {
			return false;
		}
		if (items.size() != other.items.size()) {
			return false;
		}
		final Iterator i1 = items.iterator();
		final Iterator i2 = other.items.iterator();
		boolean same;
		// Sizes are equal, so i2 has an element for each of i1; order matters.
		while (i1.hasNext()) {
			Object x1 = i1.next();
			Object x2 = i2.next();
			if (x1 == null && x2 == null) {
				same = true;
			} else if (x1 != null && x2 != null) {
				if (mode == SerializationTypes.REFERENCE) {
					// simply store it for later processing
					typedResults.add(new TypePair((Persistable) x1, (Persistable) x2));
					same = true;
				} else if (mode == SerializationTypes.OBJECT) {
					// Nested objects must be equivalent now; references are only checked in
					// deepEquals.
					same = DummyCreator.deepEqualsRecursive((Persistable) x1, (Persistable) x2, typedResults, identityMap);
				} else {
					GuiUtils.assertTrue(!(x1 instanceof Persistable));
					same = x1.equals(x2);
				}
			} else {
				same = false;
			}
			if (!same) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean equals(final Object obj) {
		// Compare with deepEquals; calling equals always throws.
		throw new WrappedRuntimeException();
	}
}

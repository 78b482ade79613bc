package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Creator that always fails; deepEquals is a static helper kept with it.
 */
public class DummyCreator implements ObjectCreator {
	DummyCreator() {
	}

	@Override
	public Persistable create() throws InvalidStorageException {
		throw new InvalidStorageException("Dummy creator");
	}

	/**
	 * Checks two persistables for equality in deep mode. That means referenced objects are
	 * compared by equivalence- not only by identity. This check is based on the values the
	 * persistables write to a {@link ValueWriter}. Shared references are collected first and
	 * checked against the pairs found equivalent at the end.
	 */
	public static boolean deepEquals(@NotNull final Persistable persistable1, @NotNull final Persistable persistable2) {
		final Map identityMap = new HashMap();
		final List typedResults = new ArrayList();
		// References are only recorded during the walk, since their targets may be matched later
		// or never.
		final boolean result = deepEqualsRecursive(persistable1, persistable2, typedResults, identityMap);
		if (!result) {
			return false;
		}
		for (Iterator iterator = typedResults.iterator(); iterator.hasNext();) {
			TypePair pair = (TypePair) iterator.next();
			// Each shared reference must point to the object matched with its partner, not just an
			// equivalent one.
			if (identityMap.get(pair.first) != pair.second) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This method compares two persistables according to the rules of
	 * {@link DummyCreator#deepEquals(Persistable, Persistable)}.
	 * @param identityMap maps persistable1 to persistable2 iff they are equivalent
	 * @return true iff persistable1 and persistable2 are equivalent (as written above)
	 */
	static boolean deepEqualsRecursive(@NotNull final Persistable persistable1,
			@NotNull final Persistable persistable2, final List typedResults, final Map identityMap) {
		try {
			final ValueCollector collector1 = new ValueCollector();
			final ValueCollector collector2 = new ValueCollector();
			persistable1.write(collector1);
			persistable2.write(collector2);
			final Map values1 = collector1.values;
			final Map values2 = collector2.values;
			// Both must write the same set of names, otherwise they are not equal.
			if (!values1.keySet().equals(values2.keySet())) {
				return false;
			}
			String key;
			Iterator iterator = values1.keySet().iterator();
			while (iterator.hasNext()) {
				key = (String) iterator.next();
				final Object value1 = values1.get(key);
				final Object value2 = values2.get(key);
				if (value1 == null && value2 == null) {
					// ignore
				} else if (value1 != null && value2 != null) {
					// Values of different classes are unequal, e.g. Integer 1 and Long 1.
					if (value1.getClass() != value2.getClass()) {
						return false;
					} else if (value1 instanceof TypeKey) {
						final TypeKey typePair1 = (TypeKey) value1;
						final TypeKey typePair2 = (TypeKey) value2;
						if (!typePair1.isEquivalent(typePair2, typedResults, identityMap)) {
							return false;
						}
					} else if (value2 instanceof CollectionValue) {
						CollectionValue collection1 = (CollectionValue) value1;
						CollectionValue collection2 = (CollectionValue) value2;
						if (!collection1.deepEquals(collection2, typedResults, identityMap)) {
							return false;
						}
					} else if (!value1.equals(value2)) {
						return false;
					}
				} else {
					return false;
				}
			}
			// Recorded only once all values match, so references are checked against whole
			// matches.
			identityMap.put(persistable1, persistable2);
			return true;
		} catch (Exception u) {
			// A write that fails with StorageException counts as unequal.
			if (u instanceof RuntimeException) throw (RuntimeException) u;
			return false;
		}
	}
}

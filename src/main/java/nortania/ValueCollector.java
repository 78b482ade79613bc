/*
 * Records each value a persistable writes into a map keyed by name for deep comparison. Primitives
 * are boxed, persistables are wrapped in TypeKey, and collections are wrapped in CollectionValue,
 * each tagged with a serialization type. A later write under the same name replaces the earlier
 * one.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the values a persistable writes, keyed by name, for deep comparison.
 */
final class ValueCollector extends DelegatingSource implements ValueWriter {
	
	ValueCollector() {
		super(EMPTY);
	}
	
	/**
	 * Read directly by the deep comparison. A null value is stored as an entry, so its key still
	 * counts when two collectors' key sets are compared.
	 */
	final Map values = new HashMap();

   @Override
   public final void setBoolean(final String name, final Boolean value) {
      values.put(name, value);
   }

   @Override
   public final void setBoolean(String name, boolean value) {
		setBoolean(name, Boolean.valueOf(value));
	}

   @Override
   public final void setInt(String name, Integer value) {
		values.put(name, value);
	}

   @Override
   public final void setInt(String name, int value) {
		setInt(name, Integer.valueOf(value));
	}

   @Override
   public final void setLong(String name, Long value) {
		values.put(name, value);
	}

   @Override
   public final void setLong(String name, long value) {
		setLong(name, Long.valueOf(value));
	}

   @Override
   public final void setString(String name, String value) {
		values.put(name, value);
	}

   @Override
   public final void setPersistable(String name, Persistable value) {
		values.put(name, new TypeKey(value, SerializationTypes.OBJECT));
	}

   @Override
   public final void setPersistableShared(String name, Persistable value) {
		values.put(name, new TypeKey(value, SerializationTypes.REFERENCE));
	}

   @Override
   public final void setCollection(String name, Collection collection) {
		// Tagged STRING, so CollectionValue compares these elements with equals and not
		// recursively.
		values.put(name, new CollectionValue(collection, SerializationTypes.STRING));
	}

   @Override
   public final void setCollectionInFull(final String name, final Collection collection) {
		// Collections written in full are compared as full objects, not references.
		values.put(name, new CollectionValue(collection, SerializationTypes.OBJECT));
	}
}

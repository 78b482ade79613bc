/*
 * Wraps abstract per-type read hooks in final getters that fall back to the caller's default when
 * a hook throws InvalidStorageException, after reporting it through the overridable onReadError.
 * Boxed getters return a hook's null result as-is, while primitive getters replace null with the
 * default. Collections go through fillCollection, which clears and refills the caller's collection
 * only after a read succeeds. Any other exception from a hook propagates to the caller.
 */
package nortania;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract class is the base for implementing a <code>ValueReader</code>.
 */
public abstract class AbstractSettingsReader extends DelegatingSource implements ValueReader {

   /**
    * A hook may return null, which the boxed getters pass through and the primitive getters turn
    * into the default, or throw InvalidStorageException to make the getter fall back to the
    * default.
    */
   protected abstract Boolean readBoolean(final String name) throws StorageException;

   protected abstract Integer readInteger(final String name) throws StorageException;

   protected abstract Long readLong(final String name) throws StorageException;

   protected abstract String readString(final String name) throws StorageException;

   protected abstract Persistable readValue(String name) throws StorageException;

   protected abstract Persistable readObject(String name) throws StorageException;

   /**
    * The matcher is SerializationTypes.STRING when called from getCollection and
    * SerializationTypes.OBJECT when called from getCollectionOrDefault.
    */
   protected abstract Collection readCollection(String name, TypeMatcher matcher) throws StorageException;

   protected AbstractSettingsReader(@NotNull final ValueHolder2 delegate) {
      super(delegate);
   }

   @Override
   public final Boolean getBoolean(final String name, final Boolean defaultValue) throws StorageException {
      // The default is used only when the read throws; if readBoolean returns null, null is
      // returned.
      try {
         return readBoolean(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final boolean getBoolean(final String name, final boolean defaultValue) throws StorageException {
      try {
         final Boolean b = readBoolean(name);
         // Null is checked before auto-unboxing. For example, getBoolean("x", true) returns true
         // when readBoolean gives null, where the boxed overload would return null.
         return b == null ? defaultValue : b;
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final Integer getInt(final String name, final Integer defaultValue) throws StorageException {
      try {
         return readInteger(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final int getInt(final String name, final int defaultValue) throws StorageException {
      try {
         final Integer i = readInteger(name);
         // For example, getInt("x", 5) returns 5 both when readInteger returns null and when it
         // throws InvalidStorageException.
         return i == null ? defaultValue : i;
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final Long getLong(final String name, final Long defaultValue) throws StorageException {
      try {
         return readLong(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final long getLong(final String name, final long defaultValue) throws StorageException {
      try {
         final Long l = readLong(name);
         return l == null ? defaultValue : l;
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final String getString(final String name, final String defaultValue) throws StorageException {
      try {
         return readString(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final Persistable getPersistable(final String name, final Persistable defaultValue) throws StorageException {
      try {
         return readValue(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final Persistable getOrCreatePersistable(final String name, final Persistable defaultValue) throws StorageException {
      try {
         return readObject(name);
      } catch (InvalidStorageException x) {
         onReadError(x);
         return defaultValue;
      }
   }

   @Override
   public final Collection getCollection(final String name, final Collection collection) throws StorageException {
      return fillCollection(name, collection, SerializationTypes.STRING);
   }

   @Override
   public final Collection getCollectionOrDefault(final String name, final Collection collection)
         throws StorageException {
      return fillCollection(name, collection, SerializationTypes.OBJECT);
   }

   /**
    * Reporting only: once this returns, the calling getter goes on to return its fallback.
    * Subclasses can override it to log elsewhere or to stay silent.
    */
   protected void onReadError(final InvalidStorageException x) {
      System.err.println(x.getMessage());
   }

   private Collection fillCollection(final String name, final Collection collection, final TypeMatcher matcher)
         throws StorageException {
      final Collection results;
      // A null collection is rejected before anything is read, even if the key would have had no
      // value.
      if (collection == null) {
         throw new StorageException("Collection for key '" + name + "' must not be null.");
      }
      try {
         results = readCollection(name, matcher);
      } catch (InvalidStorageException x) {
         onReadError(x);
         // On a read error the caller's collection is returned untouched, with its old contents
         // kept.
         return collection;
      }
      // the collection is cleared and then filled with the values read, if any.
      collection.clear();
      try {
         // A null result leaves the collection cleared and empty. For example, [a, b] becomes []
         // when readCollection returns null.
         if (results != null) {
            collection.addAll(results);
         }
      } catch (Exception e) {
         throw new StorageException("Invalid type found for '" + name + "'.");
      }
      return collection;
   }
}

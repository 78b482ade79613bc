/*
 * Keeps three maps: class to name, name to ObjectCreator, and a key/value map exposed as aliases.
 * getName looks up an object's runtime class, and getObject builds a new instance through the
 * creator registered under a name; both throw StorageException when nothing is registered.
 * register keeps each class bound to one name and requires every creator for a name to produce the
 * same class. merge feeds another registry's entries through register and setValue, so the same
 * checks apply. The getters return unmodifiable views of the live maps.
 */
package nortania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The default implementation of a {@link ObjectNameRegistry}.
 */
public final class CreatorRegistry implements ObjectNameRegistry {

   /**
    * Class to name. A class has at most one name, but several classes may map to the same name.
    */
   private final Map identifiersByClass = new HashMap();
   /**
    * Name to creator. The first creator registered for a name is the one kept.
    */
   private final Map creatorsByName = new HashMap();
   /**
    * Filled only by merge through setValue, with each key stored at most once.
    */
   private final Map extras = new HashMap();

   @Override
   public final String getName(final Persistable persistable) throws StorageException {
      final Class clazz = persistable.getClass();
      // Matches the exact runtime class, so a subclass without its own registration is not found.
      final String elementname = (String) identifiersByClass.get(clazz);
      if (elementname == null) {
         throw new StorageException("No class identifier found for class " + clazz.getName());
      }
      return elementname;
   }

   @Override
   public final Persistable getObject(final String name) throws StorageException {
      final ObjectCreator creator = (ObjectCreator) creatorsByName.get(name);
      if (creator == null) {
         throw new StorageException("No creator found for name '" + name + "'");
      }
      return creator.create();
   }

   @Override
   public final Map getNamesByObject() {
      return Collections.unmodifiableMap(identifiersByClass);
   }

   @Override
   public final Map getObjectsByName() {
      return Collections.unmodifiableMap(creatorsByName);
   }

   @Override
   public final Map getAliases() {
      return Collections.unmodifiableMap(extras);
   }

   @Override
   public final Object getValue(final String key) {
      return extras.get(key);
   }

   /**
    * One shared instance whose create throws InvalidStorageException.
    */
   private static final ObjectCreator DUMMY_CREATOR = new DummyCreator();

   /**
    * Registers the given element name, without a class, with a creator that always fails.
    *
    * @param name the element name to register
    */
   public final void registerDummy(@NotNull final String name) {
      register(name, null, DUMMY_CREATOR);
   }

   public final void register(@NotNull final String name, @NotNull final ObjectCreator creator) {
      register(name, null, creator);
   }

   public final void register(@NotNull final String name, final Class clazz, @NotNull final ObjectCreator creator) {
      if (clazz != null) {
         // A class already bound to a different name throws. Re-registering it under the same name
         // requires that a creator already exists for that name.
         if (identifiersByClass.get(clazz) != null) {
            final String identifier = (String) identifiersByClass.get(clazz);
            if (!identifier.equals(name)) {
               throw new WrappedRuntimeException(name + " vs. " + identifier);
            }
            // once the identifier is registered the instantiator must also be registered!!!
            GuiUtils.requireNotNull(creatorsByName.get(name));
         } else {
            // The class is bound before the creator checks below, so the binding stays even if
            // those checks throw.
            identifiersByClass.put(clazz, name);
         }
      }
      // checks whether there is another element for the same element-name
      if (creatorsByName.get(name) != null) {
         final ObjectCreator otherCreator = (ObjectCreator) creatorsByName.get(name);
         // Registering an equal creator again does nothing.
         if (otherCreator.equals(creator)) {
            return;
         }
         try {
            // Each creator is run once to compare the classes they produce. For example, if "a"
            // maps to X, which makes Foo, registering Y, which makes Foo, keeps X, while Y making
            // Bar throws.
            if (!otherCreator.create().getClass().equals(creator.create().getClass())) {
               throw new WrappedRuntimeException("Two creators defined for " + name + ", both creating different classes.");
            }
         } catch (StorageException u) {
            // A creator that fails during this check becomes a WrappedRuntimeException with no
            // message.
            throw new WrappedRuntimeException();
         }
      } else {
         creatorsByName.put(name, creator);
      }
   }

   public final void merge(final ObjectNameRegistry other) {
      final Map otherIdentifiersByClass = other.getNamesByObject();
      // A copy, so that processed names can be removed without changing the other registry's map.
      final Map otherCreatorsByName = new HashMap(other.getObjectsByName());
      Class clazz;
      String name;
      for (Iterator iterator = otherIdentifiersByClass.keySet().iterator(); iterator.hasNext();) {
         clazz = (Class) iterator.next();
         name = (String) otherIdentifiersByClass.get(clazz);
         register(name, clazz, (ObjectCreator) other.getObjectsByName().get(name));
         otherCreatorsByName.remove(name); // remove processed creator
      }
      // register all those elements that have no class associated to them
      final Set remainingCreatorNames = otherCreatorsByName.keySet();
      // The names left here had no class in the other registry.
      for (Iterator iterator = remainingCreatorNames.iterator(); iterator.hasNext();) {
         name = (String) iterator.next();
         register(name, (ObjectCreator) otherCreatorsByName.get(name));

      }
      final Map aliasesByRefElementName = other.getAliases();
      String elementRefName;
      for (Iterator iterator = aliasesByRefElementName.keySet().iterator(); iterator.hasNext();) {
         elementRefName = (String) iterator.next();
         // A key that already exists in this registry throws, and keys copied earlier in this loop
         // stay copied.
         setValue(elementRefName, aliasesByRefElementName.get(elementRefName));
      }
   }

   /**
    * Duplicates are rejected rather than overwritten.
    */
   private void setValue(@NotNull final String key, @NotNull final Object value) {
      if (extras.containsKey(key)) {
         throw new WrappedRuntimeException(key + " already contained in map");
      }
      extras.put(key, value);
   }
}

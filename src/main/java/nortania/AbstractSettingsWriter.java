package nortania;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract class is the base for implementing a <code>ValueWriter</code>
 * that only writes persistables.
 */
public abstract class AbstractSettingsWriter extends DelegatingSource implements ValueWriter {

   /**
    * Writes the node header for a value; the content follows only for full objects.
    */
   protected abstract void writeNode(final Persistable value, TypeDescriptor type);

   protected AbstractSettingsWriter(@NotNull final ValueHolder2 delegate) {
      super(delegate);
   }

   // plain values are ignored by this writer, only persistables are written.
   @Override
   public final void setBoolean(final String name, final Boolean value) {}

   @Override
   public final void setBoolean(String name, boolean value) {}

   @Override
   public final void setInt(final String name, final Integer value) {}

   @Override
   public final void setInt(String name, int value) {}

   @Override
   public final void setLong(final String name, final Long value) {}

   @Override
   public final void setLong(String name, long value) {}

   @Override
   public final void setString(final String name, final String value) {}

   @Override
   public final void setCollectionInFull(final String name, final Collection collection) {
      if (collection == null) {
         return;
      }
      // Each element must be a Persistable or a ClassCastException is thrown; elements are written
      // as full objects with an empty name.
      for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
         Persistable value = (Persistable) iterator.next();
         writeObject("", value, SerializationTypes.OBJECT);
      }
   }

   // collections of plain values are ignored as well.
   @Override
   public final void setCollection(final String name, final Collection collection) {}

   @Override
   public void setPersistable(final String name, final Persistable value) {
      if (value == null) {
         return;
      }
      // The node is written first so the content the value writes next belongs to it.
      writeNode(value, SerializationTypes.OBJECT);
      value.write(this);
   }

   @Override
   public void setPersistableShared(String name, Persistable value) {
      if (value == null) {
         return;
      }
      // a shared value is only written as a reference, its content is not written here.
      writeNode(value, SerializationTypes.REFERENCE);
   }

   public void writeObject(final String name, final Persistable value, final TypeDescriptor type) {
      if (value == null) {
         return;
      }
      writeNode(value, type);
      // Only full objects write their content; references write just the node.
      if (type == SerializationTypes.OBJECT) {
         value.write(this);
      }
   }
}

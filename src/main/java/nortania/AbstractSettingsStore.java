/*
 * Adds the writer interface to the settings reader and forwards the three primitive setters to
 * their boxed overloads, which subclasses must implement.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract class is the base for implementing a <code>ValueStore</code>.
 */
public abstract class AbstractSettingsStore extends AbstractSettingsReader implements ValueWriter {
   protected AbstractSettingsStore(@NotNull final ValueHolder2 delegate) {
      super(delegate);
   }

   @Override
   public final void setBoolean(final String name, final boolean value) {
      // Passes the shared Boolean constants, so no new Boolean is allocated.
      setBoolean(name, value ? Boolean.TRUE : Boolean.FALSE);
   }

   @Override
   public final void setInt(final String name, final int value) {
      // Boxes and forwards to the Integer overload.
      setInt(name, new Integer(value));
   }

   @Override
   public final void setLong(final String name, final long value) {
      setLong(name, new Long(value));
   }

}

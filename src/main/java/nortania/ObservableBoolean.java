/*
 * Boolean value with change listeners. setValue stores the new value and then calls each listener
 * in registration order, passing itself, but does nothing when the value is unchanged.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObservableBoolean {
   private final List listeners = new ArrayList();
   private boolean value;

   public ObservableBoolean(boolean value) {
      this.value = value;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.value);
   }

   public final boolean getValue() {
      return this.value;
   }

   public final void setValue(boolean value) {
      if (this.value != value) {
         this.value = value;
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ObservableBooleanListener listener = (ObservableBooleanListener)iterator.next();
            listener.onChanged(this);
         }

      }
   }

   public final void addListener(ObservableBooleanListener listener) {
      // Duplicates are kept, so a listener added twice is called twice, and no method removes
      // listeners.
      this.listeners.add(listener);
   }
}

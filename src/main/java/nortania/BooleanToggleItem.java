/*
 * Menu toggle kept in step with an ObservableBoolean: the constructor copies the flag into the
 * selected state and subscribes, performAction inverts the flag and refreshes the diff controller,
 * and onChanged copies the new value back into the selection.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class BooleanToggleItem extends Action2 implements ObservableBooleanListener {
   private final DiffViewController action;
   private final ObservableBoolean flag;

   public BooleanToggleItem(@NotNull DiffViewController action, @NotNull ObservableBoolean flag) {
      if (action == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (flag == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.action = action;
         this.flag = flag;
         this.setSelectable(true);
         this.setSelected(flag.getValue());
         // Stays registered for the item's lifetime, since no method here removes it.
         flag.addListener(this);
      }
   }

   @Override
   protected final void performAction() {
      // The flip notifies onChanged synchronously, so the selection is already updated when the
      // refresh runs.
      this.flag.setValue(!this.flag.getValue());
      this.action.refresh();
   }

   @Override
   public final void onChanged(ObservableBoolean observableBoolean) {
      this.setSelected(this.flag.getValue());
   }
}

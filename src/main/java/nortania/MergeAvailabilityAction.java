/*
 * An action bound to a compare model that, when performed, calls closeAll on the merge controller.
 * Its target check passes only while the compare model is not active and the controller reports
 * unsaved changes. The constructor registers a CompletionCallback so that each controller change
 * re-runs updateEnabled and refreshes the given Refreshable. It then adds itself to the compare
 * model and computes its initial enabled state.
 */
package nortania;

public final class MergeAvailabilityAction extends ObjectAction
{
   private final MergeController model;

   public MergeAvailabilityAction(final CompareModel compareModel, final MergeController model, final Refreshable refreshable, final DialogOwner dialogOwner) {
      super(compareModel);
      // These checks run after super(compareModel), because Java requires the super call first; a
      // null compareModel therefore reaches the base constructor before it is rejected.
      if (compareModel == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (model == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (refreshable == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }
      if (dialogOwner == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      }
      this.model = model;
      // The callback is registered before the first updateEnabled, so later controller changes
      // keep the state current.
      model.applyEdit(new CompletionCallback(this, refreshable));
      compareModel.addAction(this);
      this.updateEnabled();
   }

   @Override
   protected final void perform(final Object anObject) {
      final CompareModel compareModel = (CompareModel)anObject;
      final MergeAvailabilityAction mergeAvailabilityAction = this;
      if (compareModel == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      mergeAvailabilityAction.model.closeAll();
   }

   @Override
   protected final boolean checkTarget(final Object anObject) {
      final CompareModel compareModel = (CompareModel)anObject;
      final MergeAvailabilityAction mergeAvailabilityAction = this;
      if (compareModel == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      return !compareModel.isActive() && mergeAvailabilityAction.model.hasUnsavedChanges();
   }
}

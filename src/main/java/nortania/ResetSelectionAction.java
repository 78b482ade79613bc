package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Restores the directory model to its unfiltered state and refreshes it.
 */
final class ResetSelectionAction extends ObjectAction {
    private final SynchronizeSession selection;

    public ResetSelectionAction(@NotNull CompareSession scheduler, @NotNull SynchronizeSession resultProvider) {
        super(scheduler);
        this.selection = resultProvider;
        scheduler.runAction(this);
    }

    @Override
    protected final void perform(@NotNull Object scheduler) {
        TreeTableController model;
        (model = ((CompareSession) scheduler).getDirectoryModel()).resetTable();
        model.refresh(true);
    }

    @Override
    protected final boolean checkTarget(@NotNull Object scheduler) {
        // Only enabled while the session is idle and a result exists.
        return !((CompareSession) scheduler).isActive() && this.selection.getCurrentResult() != null;
    }
}

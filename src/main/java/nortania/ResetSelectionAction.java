/*
 * Action registered on a CompareSession through runAction; it is enabled only while the session is
 * inactive and the result provider has a current result.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Selects all rows of the file table.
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
        (model = ((CompareSession) scheduler).getDirectoryModel()).clearTable();
        model.refresh(true);
    }

    @Override
    protected final boolean checkTarget(@NotNull Object scheduler) {
        return !((CompareSession) scheduler).isActive() && this.selection.getCurrentResult() != null;
    }
}

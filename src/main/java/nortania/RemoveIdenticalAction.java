/*
 * Action registered on a CompareSession through runAction; it is enabled only while the session is
 * inactive and a current result exists.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the rows of the file table whose files are not unchanged.
 */
final class RemoveIdenticalAction extends ObjectAction {
    private final SynchronizeSession selection;

    public RemoveIdenticalAction(@NotNull CompareSession scheduler, @NotNull SynchronizeSession resultProvider) {
        super(scheduler);
        this.selection = resultProvider;
        scheduler.runAction(this);
    }

    @Override
    protected final void perform(@NotNull Object scheduler) {
        ArrayList items = new ArrayList();
        TreeTableController model = this.selection.getSettings();
        for (FileDiffNode node : (List<FileDiffNode>) model.getItems()) {
            if (node.getResult() != FileDiffType.UNCHANGED) {
                items.add(node);
            }
        }

        model.setSelectedItems(items);
        model.refresh(true);
    }

    @Override
    protected final boolean checkTarget(@NotNull Object scheduler) {
        return !((CompareSession) scheduler).isActive() && this.selection.getCurrentResult() != null;
    }
}

/*
 * Final UI step of a merge load. Copies the three files from the factory into the controller,
 * shows their paths in the path fields, and loads the DiffDocument built by the factory into the
 * view.
 */
package nortania;

final class MergeApplyAction implements ActionVisitor {
    private MergeStateFactory state;

    MergeApplyAction(MergeStateFactory state) {
        this.state = state;
    }

    @Override
    public final void visit(DialogOwner shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        state.controller.leftFile = state.leftFile;
        state.controller.rightFile = state.rightFile;
        state.controller.mergeFile = state.mergeFile;
        MergeController.bindFile(state.controller.leftEditor, state.leftFile);
        MergeController.bindFile(state.controller.rightEditor, state.rightFile);
        MergeController.bindFile(state.controller.mergeEditor, state.mergeFile);
        // The auto-merge offer is passed only if the factory asked for it, all three sides have a
        // file and the merge.autoMerge property is on; otherwise NO_OP is passed.
        state.controller.view.loadComparison(state.controller.mergeResult, state.resetView,
                state.offerAutoMerge && state.leftFile.getFile() != null && state.rightFile.getFile() != null
                        && state.mergeFile.getFile() != null && MergeController.AUTO_MERGE
                                ? new AutoMergeRunnable(state.controller.view, shell)
                                : Runnables.NO_OP);
    }
}

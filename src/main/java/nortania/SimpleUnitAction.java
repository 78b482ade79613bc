package nortania;

/**
 * Undoes the last change in the current view
 */
public final class SimpleUnitAction extends SelectionAwareAction {
    /**
     * Creates a new <code>SimpleUnitAction</code> for the given
     * diff controller.
     */
    public SimpleUnitAction(DiffViewController diffController) {
        super(diffController);
        // Computes the initial enabled state.
        updateEnabled();
    }

    @Override
    protected final boolean isApplicable(MergeTextView view) {
        // Enabled only while the view has something to undo.
        return view.canUndo();
    }

    @Override
    protected final void process(MergeTextView view) {
        view.undo();
    }
}

/*
 * Moves the panel's selection to the next item when forward is true and to the previous one
 * otherwise. It is applicable only when the panel has such an item. The panel must be a
 * DiffNavigator or the casts throw.
 */
package nortania;

public final class SideSelectionAction extends SelectionAwareAction {
    public SideSelectionAction(DiffViewController model, boolean forward) {
        super(model);
        this.forward = forward;
    }

    @Override
    protected final boolean isApplicable(MergeTextView panel) {
        return this.forward ? ((DiffNavigator)panel).hasNext() : ((DiffNavigator)panel).hasPrevious();
    }

    @Override
    protected final void process(MergeTextView panel) {
        if (this.forward) {
            ((DiffNavigator)panel).selectNext();
        } else {
            ((DiffNavigator)panel).selectPrevious();
        }

    }

    private final boolean forward;
}

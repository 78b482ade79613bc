package nortania;

public final class SideSelectionAction extends SelectionAwareAction {
    public SideSelectionAction(DiffViewController model, boolean previous) {
        super(model);
        // The field name is inverted: true selects the previous difference, false the next.
        this.forward = previous;
    }

    @Override
    protected final boolean isApplicable(MergeTextView panel) {
        return this.forward ? ((DiffNavigator)panel).hasPrevious() : ((DiffNavigator)panel).hasNext();
    }

    @Override
    protected final void process(MergeTextView panel) {
        if (this.forward) {
            ((DiffNavigator)panel).selectPrevious();
        } else {
            ((DiffNavigator)panel).selectNext();
        }

    }

    private final boolean forward;
}

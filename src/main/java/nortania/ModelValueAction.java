/*
 * Passes its fixed boolean to the model's copyChange. It is applicable only when canMoveToChange
 * with that same boolean is true, and the panel argument plays no part.
 */
package nortania;

public final class ModelValueAction extends SelectionAwareAction {
    public ModelValueAction(DiffView model, boolean value) {
        super(model);
        this.model = model;
        this.value = value;
    }

    @Override
    protected final boolean isApplicable(MergeTextView panel) {
        return this.model.canMoveToChange(this.value);
    }

    @Override
    protected final void process(MergeTextView panel) {
        this.model.copyChange(this.value);
    }

    private final DiffView model;
    private final boolean value;
}

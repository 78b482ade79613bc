/*
 * Wraps a CompareAction as an ObjectAction that registers itself on a CompareModel and is enabled
 * only while the model is inactive and the wrapped action reports enabled.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ActionBinding extends ObjectAction {
    private final CompareAction action;

    public ActionBinding(@NotNull CompareModel model, @NotNull CompareAction action) {
        super(model);
        this.action = action;
        model.addAction(this);
    }

    @Override
    protected final void perform(@NotNull Object model) {
        this.action.execute();
    }

    @Override
    protected final boolean checkTarget(@NotNull Object model) {
        return !((CompareModel) model).isActive() && this.action.isEnabled();
    }
}

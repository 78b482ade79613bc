/*
 * Base action that registers itself on a CompareModel and is enabled only while that model is
 * inactive.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class FileActionBinding extends ObjectAction {
    protected FileActionBinding(CompareModel model) {
        super(model);
        model.addAction(this);
    }

    @Override
    protected final boolean checkTarget(@NotNull Object model) {
        return !((CompareModel) model).isActive();
    }
}

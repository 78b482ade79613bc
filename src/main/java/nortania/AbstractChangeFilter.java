/*
 * Base for actions tied to a CompareModel. The constructor registers the action with its model,
 * and the target check passes only while that model is not active.
 */
package nortania;

public abstract class AbstractChangeFilter extends ObjectAction {
    protected AbstractChangeFilter(CompareModel target) {
        super(target);
        target.addAction(this);
    }

    @Override
    protected final boolean checkTarget(Object obj) {
        CompareModel model;
        if ((model = (CompareModel)obj) == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return !model.isActive();
        }
    }
}

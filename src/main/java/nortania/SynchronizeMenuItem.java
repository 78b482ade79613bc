/*
 * Applies the stored block pair through the owner's DiffView: left then right with true when the
 * owner goes left to right, otherwise right then left with false.
 */
package nortania;

final class SynchronizeMenuItem extends Action2 {
    private LinkedBlockKey leftItem;
    private LinkedBlockKey rightItem;
    private SynchronizeAction owner;

    SynchronizeMenuItem(SynchronizeAction synchronizeAction, String label, LinkedBlockKey left, LinkedBlockKey right) {
        super(label);
        this.owner = synchronizeAction;
        this.leftItem = left;
        this.rightItem = right;
    }

    @Override
    protected final void performAction() {
        if (this.owner.leftToRight) {
            this.owner.context.applyBlock(this.leftItem, this.rightItem, true);
        } else {
            this.owner.context.applyBlock(this.rightItem, this.leftItem, false);
        }

    }
}

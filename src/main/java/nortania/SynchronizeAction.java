/*
 * Base for context menu entries that apply a diff block to its linked peer; subclasses give the
 * label, and a null label adds no entry. populateMenu looks up the left panel's diff at the menu
 * index, takes its peer, and adds a SynchronizeMenuItem that stays hidden when no peer exists.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

public abstract class SynchronizeAction implements ContextMenuProvider {
    private final AbstractDiffPanel leftSide;
    private final AbstractDiffPanel rightSide;
    /**
     * Receives the applyBlock calls made by SynchronizeMenuItem.
     */
    final DiffView context;
    final boolean leftToRight;

    protected abstract String getLabel();

    protected SynchronizeAction(AbstractDiffPanel leftSide, AbstractDiffPanel rightSide, DiffView context, boolean leftToRight) {
        if (leftSide == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (rightSide == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.leftSide = leftSide;
            this.rightSide = rightSide;
            this.context = context;
            this.leftToRight = leftToRight;
        }
    }

    /**
     * Checks only the right panel: it must be editable, enabled, non-empty and have a granularity
     * other than NONE.
     */
    @Override
    public final boolean isEnabled() {
        if (this.rightSide.isEditable() && this.rightSide.getGranularity() != DiffGranularity.NONE && this.rightSide
                .isEnabled() && this.rightSide.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void populateMenu(int index, Integer contextKey, Menu parent, com.miratra.sync.gui.MenuBuilder builder) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (builder == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            String label = this.getLabel();
            if (label == null) {
                return;
            }

            // The diff found at the index is cast to LinkedBlockKey, so the left panel must store
            // that type.
            LinkedBlockKey left = (LinkedBlockKey) this.leftSide.findDiffAt(index);
            LinkedBlockKey right = null;
            if (left != null) {
                right = left.getPeer();
            }

            Action2 action = new SynchronizeMenuItem(this, label, left, right);
            if (right == null) {
                action.setVisible(false);
            }

            builder.add(action);
        }
    }

}

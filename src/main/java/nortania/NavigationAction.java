/*
 * Adds a context menu entry that copies a diff item's text from the left panel over its linked
 * item on the right. populateMenu asks createNavigation for a runnable and adds a RunnableMenuItem
 * that is hidden when none could be built. When chosen, NavigateRunnable dispatches a
 * SelectRangeTask through strategy, which starts as Dispatcher.IMMEDIATE.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Menu;

public class NavigationAction implements ContextMenuProvider {
    final boolean leftToRight;
    final AbstractDiffPanel leftSide;
    final AbstractDiffPanel rightSide;
    private final String label;
    Dispatcher strategy;

    public NavigationAction(boolean leftToRight, AbstractDiffPanel leftSide, AbstractDiffPanel rightSide, String label) {
        this.strategy = Dispatcher.IMMEDIATE;
        if (leftSide == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (rightSide == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (label == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.leftToRight = leftToRight;
            this.leftSide = leftSide;
            this.rightSide = rightSide;
            this.label = label;
        }
    }

    /**
     * Looks only at the right side, the one the copy writes to: it must be editable, enabled,
     * non-empty and have a granularity other than NONE.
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
            String menuLabel = this.getLabel();
            // A null label from an overriding getLabel leaves the menu without this entry.
            if (menuLabel == null) {
                return;
            }

            Runnable target = this.createNavigation(index, contextKey);
            RunnableMenuItem menuItem = new RunnableMenuItem(this, menuLabel, target);
            menuItem.setVisible(target != null);
            builder.add(menuItem);
        }
    }

    protected String getLabel() {
        return this.label;
    }

    // Finds the diff item under the position and builds a jump to its counterpart on the other side.
    private Runnable createNavigation(int index, Integer contextKey) {
        DiffPositionIndex leftModel = this.leftSide.getModel();
        DiffPositionIndex rightModel = this.rightSide.getModel();
        // contextKey is the position matched against item bounds; without it, or without items at
        // index, no jump is offered.
        if (contextKey == null) {
            return null;
        }

        int right = contextKey;
        List diffs = leftModel.getItems(index);
        if (diffs == null) {
            return null;
        }

        LineRange diff = null;
        int[] range = new int[]{-1, -1};
        for (LineRange candidate : (List<LineRange>) diffs) {
            int start = leftModel.getItemStart(candidate);
            int end = leftModel.getItemEnd(candidate);
            // Bounds are inclusive and the first matching item wins; range holds start and length,
            // so an item at 120..150 gives {120, 30}.
            if (start <= right && right <= end) {
                diff = candidate;
                range[0] = start;
                range[1] = end - start;
                break;
            }
        }

        if (diff == null) {
            return null;
        }

        // The linked item must have a start in the right model, or the menu entry is hidden.
        LineRange next = diff.getNext();
        Integer targetStart = rightModel.getItemStart(next);
        if (targetStart == null) {
            return null;
        }

        int startOffset = targetStart;
        int targetEnd = rightModel.getItemEnd(next);
        return new NavigateRunnable(this, range, startOffset, targetEnd);
    }

}

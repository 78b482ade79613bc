/*
 * Previous or next action registered with the history pane. Unless the controller reports itself
 * navigable, it first moves to the adjacent change in the current diff; only when the view has
 * none in that direction does it ask the controller for the adjacent item. Success hides the
 * popup, failure shows "No more changes." and beeps. The action is enabled only while the history
 * pane is available and an item is current.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class NavigationOperation extends ObjectAction {
    private final int direction;
    private final ComparisonController controller;
    private final ComparePanel panel;

    public static Action2 createPrevious(ComparePane history, ComparisonController controller, ComparePanel panel) {
        return new NavigationOperation(history, -1, controller, panel);
    }

    public static Action2 createNext(ComparePane history, ComparisonController controller, ComparePanel panel) {
        return new NavigationOperation(history, 1, controller, panel);
    }

    private NavigationOperation(ComparePane history, int direction, ComparisonController controller, ComparePanel panel) {
        super(history);
        if (history == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Direction must be exactly -1 or +1; it is also passed as the popup code, which must be
        // non-zero to show a message.
        GuiUtils.assertTrue(Math.abs(direction) == 1);
        this.direction = direction;
        this.controller = controller;
        this.panel = panel;
        // Each new action registers itself with the history pane.
        history.addAction(this);
    }

    @Override
    protected final void perform(Object target) {
        ComparePane history = (ComparePane) target;
        if (history == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            boolean navigable = this.controller.isNavigable();
            // When the controller reports navigable, perform does nothing.
            if (!navigable) {
                boolean navigated;
                if (!(navigated = this.panel.getView().navigateChange(this.direction > 0))) {
                    // The controller places the caret on the first change when moving forward and
                    // on the last when moving back.
                    if (this.controller.navigate(this.direction)) {
                        this.controller.showMessage(0, "");
                    } else {
                        this.controller.showMessage(this.direction, "No more changes.");
                        SwtUi.beep();
                    }

                }
            }
        }
    }

    @Override
    protected final boolean checkTarget(Object target) {
        ComparePane history = (ComparePane) target;
        if (history == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return history.isAvailable() && this.controller.hasCurrent();
        }
    }
}

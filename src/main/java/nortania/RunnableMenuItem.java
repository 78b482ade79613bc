/*
 * Menu entry with a fixed label that runs the stored Runnable when performed.
 */
package nortania;

final class RunnableMenuItem extends Action2 {
    private Runnable action;

    RunnableMenuItem(NavigationAction navigationAction, String label, Runnable action) {
        super(label);
        this.action = action;
    }

    @Override
    protected final void performAction() {
        this.action.run();
    }
}

/*
 * Scrolls the target view once the go-to-line dialog's primary action has run.
 */
package nortania;

final class GoToLineCompletion extends ResultDispatcher {
    private MergeTextView target;

    private GoToLineDialog dialog;

    GoToLineCompletion(GoToLineAction owner, MergeTextView target, GoToLineDialog dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    protected final void onPrimary() {
        this.target.setTopLine(this.dialog.getLine() - 1);
    }
}

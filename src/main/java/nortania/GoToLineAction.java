package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Goes to the designated line number
 */
public final class GoToLineAction extends SelectionAwareAction {
    @NotNull
    private final DialogOwner dialogOptions;

    /**
     * Creates a new <code>GoToLineAction</code> for the given diff controller
     * and dialog options.
     */
    public GoToLineAction(@NotNull DiffViewController diffController, @NotNull DialogOwner dialogOptions) {
        super(diffController);
        if (diffController == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dialogOptions == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.dialogOptions = dialogOptions;
        // Sets the initial enabled state once the fields are assigned.
        updateEnabled();
    }

    @Override
    protected final boolean isApplicable(MergeTextView view) {
        // Always applicable, so the action is enabled whenever a view exists.
        return true;
    }

    @Override
    protected final void process(MergeTextView view) {
        // The view's line count is the highest line the dialog accepts.
        GoToLineDialog dialog = new GoToLineDialog(view.size(), this.dialogOptions);
        // Navigation happens in the completion callback after the dialog closes.
        dialog.show(new GoToLineCompletion(this, view, dialog));
    }
}

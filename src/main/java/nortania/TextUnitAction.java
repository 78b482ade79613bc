package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Redoes the last change in the current view
 */
public final class TextUnitAction extends SelectionAwareAction {
    /**
     * Creates a new <code>TextUnitAction</code> for the given
     * diff controller.
     */
    public TextUnitAction(@NotNull final DiffViewController diffController) {
        super(diffController);
        if (diffController == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected final boolean isApplicable(final MergeTextView view) {
        // Enabled only while the view has something to redo.
        return view.canRedo();
    }

    @Override
    protected final void process(final MergeTextView view) {
        view.redo();
    }
}

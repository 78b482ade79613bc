/*
 * Opens the replace page for the controller's current view, and only applies while that view
 * compares at character granularity. The constructor stores the collaborators, registers this
 * action as a listener on the controller and then computes the enabled state once.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the replace dialog for the current characters
 */
public final class TransformCharactersAction extends SelectionAwareAction {
    
    private final DiffViewController editor;
    private final DialogOwner options;
    private final FindContext matcher;

    /**
     * Creates a new <code>TransformCharactersAction</code> for the given
     * diff controller.
     */
    public TransformCharactersAction(@NotNull final DiffViewController editor, @NotNull final FindContext matcher, @NotNull final DialogOwner options) {
        super(editor);
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (matcher == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.matcher = matcher;
        this.options = options;
        this.editor = editor;
        // The fields are assigned before the action is registered as a listener, so any
        // notification from then on finds them set.
        editor.addListener(this);
        updateEnabled();
    }

    @Override
    protected final boolean isApplicable(final MergeTextView view) {
        return (view.getGranularity() == DiffGranularity.CHARACTERS);
    }

    @Override
    protected final void process(MergeTextView view) {
        // The page is shown for the view the controller returns at this moment, not for the view
        // argument.
        MergeTextView textView = this.editor.getView();
        ReplacePage.show(textView, this.matcher, this.options);
    }
}

package nortania;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for key-bound actions on a styled text
 */
public abstract class TextAction implements QStyledText.Action {
    /**
     * Invoked before performing the action to signal whether the view needs to be editable
     */
    abstract boolean requiresEditable();

    /**
     * Called to perform the actual action
     */
    abstract void applyTo(StyledText view);
    @Override
    public final void run(StyledText view) {
        // Runs only if editing is not required or the view is editable
        if (!this.requiresEditable() || view.getEditable()) {
            this.applyTo(view);
        }
    }
    /**
     * Installs all the text actions on the given view
     */
    public static void registerAll(@NotNull QStyledText view, @NotNull EditorSettings settings) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Registration order follows the listed sequence; each call binds its own keys.
        WordSelector.install(view);
        ToggleSettingAction.register(view, settings);
        DeleteLineAction.register(view);
        NewLineAction.register(view);
        ScrollByLineAction.register(view);
        ExpandSelectionAction.register(view);
        AutoIndentAction.register(view, settings);
    }
}

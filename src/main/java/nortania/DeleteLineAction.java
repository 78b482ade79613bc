/*
 * Binds MOD1+Y to delete the caret line, or the selection when there is one; through
 * TextAction.run it acts only on editable views.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Deletes the current line
 */
final class DeleteLineAction extends TextAction {
    public static void register(@NotNull QStyledText view) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        view.setLineAction(SWT.MOD1 | 'y', new DeleteLineAction());
    }
    
    private DeleteLineAction() {
    }

    @Override
    protected final boolean requiresEditable() {
        return true;
    }

    @Override
    void applyTo(final StyledText view) {
        Point caret = GuiUtils.getCaretLine(view);
        // With no selection on a non-empty line, the line is selected and deleted, and the second
        // delete below then removes the next character. On an empty line, or when text is already
        // selected, only that one delete runs, which removes the next character or the selection.
        if (caret.y > 0 && view.getSelectionCount() == 0) {
            // Select the current line
            GuiUtils.selectCurrentLine(view);
            view.invokeAction(ST.DELETE_NEXT);
        }
        // Deletes the selection or the next character
        view.invokeAction(ST.DELETE_NEXT);
    }
}

package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Duplicates the current line or the selected text
 */
final class NewLineAction extends TextAction {
    public static void register(@NotNull QStyledText editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Bound to MOD1+D and active only in editable views.
        editor.setLineAction(SWT.MOD1 | 'd', new NewLineAction());
    }

    private NewLineAction() {
    }

    @Override
    protected final boolean requiresEditable() {
        return true;
    }

    @Override
    void applyTo(final StyledText view) {
        // Checks if nothing is selected
        Point caret = GuiUtils.getCaretLine(view);
        boolean wholeLine = (view.getSelectionCount() == 0);
        // An empty line has nothing to copy, so just a line break is inserted.
        if (caret.y == 0 && wholeLine) {
            // Inserts EOL and moves the caret past it
            view.insert("\n");
            view.setCaretOffset(view.getCaretOffset() + 1);
            view.showSelection();
            return;
        }

        // Selects the whole line if nothing is selected
        boolean mustSelect = false; // Whether the whole line was selected
        if (wholeLine) {
            GuiUtils.selectCurrentLine(view);
            mustSelect = true;
        }

        // Stores the current selection
        Point selection = view.getSelection();
        String text = view.getSelectionText();

        // Adds a trailing EOL, if we are selecting the whole line
        if (mustSelect) {
            // A selected whole line carries no line break of its own, so one is added.
            text += "\n";
        }

        // Inserts a copy of the text in front of the selection
        view.replaceTextRange(selection.x, 0, text);
        view.showSelection();
    }
}

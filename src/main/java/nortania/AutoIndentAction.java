package nortania;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Automatically indents the new line
 */
final class AutoIndentAction extends TextAction {
    private final EditorSettings settings;

    public static void register(@NotNull QStyledText editor, @NotNull EditorSettings settings) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EditorSettings editorSettings = settings;
        if (editorSettings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Replaces the default Enter handling; active only in editable views.
        editor.setLineAction(13, new AutoIndentAction(settings));
    }
        
    private AutoIndentAction(EditorSettings settings) {
        this.settings = settings;
    }

    @Override
    protected final boolean requiresEditable() {
        return true;
    }

    @Override
    void applyTo(StyledText view) {
        // Builds the line break plus indent to insert
        String indentText = "\n";
        if (this.settings.isIndentEnabled()) {
            Point caret = null;

            // If smart navigation is enabled, finds the nearest non-empty line at or above the caret
            if (this.settings.isSmartNavigation()) {
                int startLine = view.getLineAtOffset(view.getCaretOffset());
                // Walks up to the nearest non-empty line. If all are empty, the bounds of line 0
                // are used.
                for (int line = startLine; line >= 0; line--) {
                    caret = GuiUtils.getLineBounds(view, line);
                    if (caret.y > 0) {
                        break;
                    }
                }
            } else {
                // Gets the caret line
                caret = GuiUtils.getCaretLine(view);
            }

            // Starts with the line break
            StringBuilder indent = new StringBuilder(caret.y);
            indent.append("\n");

            // Copies the leading blanks of the line
            int endOffset = caret.x + caret.y;
            char c;
            // Copies leading blanks only, stopping at the first other character.
            for (int i = caret.x; i < endOffset; i++) {
                String sub = view.getTextRange(i, 1);
                c = sub.charAt(0);
                if (GuiUtils.isBlank(c)) {
                    indent.append(c);
                    continue;
                }
                break;
            }
            // Stores the computed indent
            indentText = indent.toString();

            // Selects the blanks around the caret if nothing is selected
            if (view.getSelectionCount() == 0) {
                // With no selection, the blanks around the caret get selected so the insert
                // replaces them.
                selectWordAtCaret(view);
            }
        }

        // Inserts the indent and places caret at the end of it
        int selStart = view.getSelection().x;
        // Replaces any selection; the caret ends after the inserted text.
        view.insert(indentText);
        view.setSelection(selStart + indentText.length());
    }

    private void selectWordAtCaret(StyledText view) {
        // Only selects in block mode
        if (!this.settings.isBlockMode()) {
            return;
        }

        // Ignores empty lines
        Point caret = GuiUtils.getCaretLine(view);
        if (caret.y == 0) {
            return;
        }

        // Gets (backward) beginning of the blanks
        int caretOffset = view.getCaretOffset();
        int wordStart = caretOffset;
        // Scans left over blanks, but not past the line start.
        for (int i = caretOffset - 1; i >= caret.x; i--) {
            String text = view.getTextRange(i, 1);
            if (GuiUtils.isBlank(text.charAt(0))) {
                wordStart = i;
                continue;
            }
            break;
        }
        // Gets (forward) end of the blanks
        int wordEnd = caretOffset;
        int endOffset = caret.x + caret.y;
        // Scans right over blanks, but not past the line end.
        for (int i = caretOffset; i < endOffset; i++) {
            String text = view.getTextRange(i, 1);
            if (GuiUtils.isBlank(text.charAt(0))) {
                wordEnd = i + 1;
                continue;
            }
            break;
        }
        // Selects the blanks around the caret
        view.setSelection(wordStart, wordEnd);
    }
}

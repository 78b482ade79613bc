/*
 * Auto-completer for a text widget that writes an accepted suggestion into the text model and
 * greys out dimmed entries in the suggestion table.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

final class CompletionRowHandler extends AutoCompleter {
    final TextWidgetAdapter textModel;

    CompletionRowHandler(TextWidgetAdapter adapter, ItemFinder2 finder, int keyMask, TextWidgetAdapter textModel) {
        super(adapter, finder, keyMask);
        this.textModel = textModel;
    }

    @Override
    protected final void accept(@NotNull SuggestionItem suggestion) {
        this.textModel.setText(suggestion.getText());
        // Puts the caret at the position given by the suggestion's score, as an empty selection.
        // It then queues a DirectoryPathChecker to run later on the display thread.
        this.textModel.setSelection(suggestion.getScore(), suggestion.getScore());
        this.textModel.getControl().getDisplay().asyncExec(new DirectoryPathChecker(this));
    }

    @Override
    protected final boolean isCompletionChar(char c) {
        // Any character at or above space counts as a completion character.
        return c >= 32;
    }

    @Override
    protected final void fillItem(SuggestionItem suggestion, TableItem item) {
        super.fillItem(suggestion, item);
        BracketedText entry;
        if ((entry = (BracketedText) suggestion).dimmed) {
            item.setForeground(item.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        }
    }
}

/*
 * File field whose browse action picks a directory, with folder drag and drop and path completion
 * on its text widget.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class FileEditor extends AbstractFileField {
    private static final Function editorFactory = new EditorFactory();
    private final String entryName;

    public static FileEditor create(@NotNull String label, boolean flag, @NotNull String entryName, @NotNull DialogOwner owner,
                                    @NotNull Composite composite) {
        // Builds the field 30 characters wide, then the editor, and only then the completer. The
        // completer is made from the editor's PathMapper and attached to the same Text that
        // accepts dropped folders.
        LimitedTextField field = LimitedTextField.createSingleLine(label, composite);
        field.setWidthInChars(30);

        Text text;
        FileDropTarget.attachFolders(text = field.ensureText());
        FileEditor editor = new FileEditor(field, true, entryName, owner, composite);
        PathCompleter completer = (PathCompleter) editorFactory.apply(editor.getPathMapper());
        completer.attach(text);
        return editor;
    }

    private FileEditor(@NotNull DelimitedTextField field, boolean flag, @NotNull String entryName, @NotNull DialogOwner owner, @NotNull Composite composite) {
        super(field, owner, flag, composite);
        this.entryName = entryName;
    }

    @Override
    protected final void processFile(File file, @NotNull DialogOwner owner, @NotNull Consumer callback) {
        // Delegates to GuiUtils.chooseDirectory, passing the entry name along with the current
        // file.
        GuiUtils.chooseDirectory(file, this.entryName, owner, callback);
    }
}

/*
 * Builds a path text field with drag-and-drop and path completion, whose browse action opens
 * either a directory chooser or a file-open chooser. create builds the LimitedTextField, attaches
 * drop and completion to its Text, and wraps the field in a picker. setDirectoryMode only stores a
 * flag, which processFile reads on each later browse.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

final class DirectoryPicker extends AbstractFileField {
    private boolean directoryMode;

    public static DirectoryPicker create(final String title, final DialogOwner owner, final @NotNull Composite parent) {
        final LimitedTextField field = LimitedTextField.createSingleLine(title, parent);
        field.setWidthInChars(30);

        final Text text = field.ensureText();

        // Drops accept both files and folders, whatever directoryMode is set to.
        FileDropTarget.attachFilesAndFolders(text);

        final DirectoryPicker result = new DirectoryPicker(field, owner, parent);
        // The completer needs the picker's path mapper, so it can be attached only after the
        // picker has been constructed.
        new PathCompleter(result.getPathMapper(), false).attach(text);

        return result;
    }

    private DirectoryPicker(final LimitedTextField field, final DialogOwner owner, final @NotNull Composite parent) {
        super(field, owner, false, parent);

        refresh();
    }

    @Override
    protected void processFile(final File initial, final @NotNull DialogOwner owner, final @NotNull Consumer fileProcessor) {
        // directoryMode starts false, so browsing opens a file chooser until
        // setDirectoryMode(true) is called.
        if (this.directoryMode) {
            GuiUtils.chooseDirectory(initial, "Select the directory to compare.", owner, fileProcessor);
        }
        else {
            final FileChooser chooser = FileChooser.forOpen(null, null, DialogStrings.getSelectFileTitle());
            chooser.choose(initial, owner, fileProcessor);
        }
    }

    public void setDirectoryMode(boolean v) {
        this.directoryMode = v;
    }
}

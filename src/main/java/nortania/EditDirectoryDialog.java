/*
 * Dialog that edits the left and right directories of one SyncProfile. Both path fields are bound
 * to this dialog as their EditorProcessor, so process validates whichever field was edited: it
 * must hold a path to an existing directory. On confirmation, onSync runs the base checks and then
 * rejects two paths that FileUtils2.isSameFile treats as the same. applyChanges then writes both
 * paths into the profile before calling the base. onInputChanged refreshes the first field that
 * fails validation, or the left field when both pass.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class EditDirectoryDialog extends SyncDialog implements EditorProcessor {

    /**
     * Used only for the same-file check in onSync.
     */
    private static final AppLogger log = LogManager.getLogger("nortania.directory");

    @NotNull
    private final SyncProfile profile;
    /**
     * Assigned in createContent. process, onSync and applyChanges dereference these fields, so
     * they need the content to have been built.
     */
    private FileEditor leftDirField;
    private FileEditor rightDirField;

    public EditDirectoryDialog(@NotNull SyncProfile profile, @NotNull DialogOwner owner) {
        super(
                SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE,
                "Edit Directory Compare Profile",
                "Enter the paths for the left and right directory structures.",
                owner);
        this.profile = profile;
        setTitle("Edit Directories");
    }

    @NotNull
    @Override
    protected final Control createContent(@NotNull Composite parent) {
        final Composite content = ClientAreaWrapper.wrap(parent);

        leftDirField = createDirectoryField("Left", profile.getLeft(), content);
        rightDirField = createDirectoryField("Right", profile.getRight(), content);

        getBinder().bind(leftDirField.getTarget(), this);
        getBinder().bind(rightDirField.getTarget(), this);

        final MnemonicAssigner layout = MnemonicAssigner.createImmediate();
        leftDirField.addTo(layout);
        rightDirField.addTo(layout);

        // Columns: label, tiny gap, growing path column, tiny gap, browse button. Rows: left,
        // small gap, right. So row 2 is the right directory and column 4 holds the buttons.
        GridBuilder g;
        (g = GridBuilder.forComposite(content)).addColumn();
        g.addTinyGapColumn();
        g.addGrowColumn();
        g.addTinyGapColumn();
        g.addColumn();
        g.addRow();
        g.addSmallGapRow();
        g.addRow();
        g.placePair(leftDirField.getTarget(), 0, 0);
        g.place(leftDirField.getButton(), 0, 4);
        g.placePair(rightDirField.getTarget(), 2, 0);
        g.place(rightDirField.getButton(), 2, 4);

        return content;
    }

    @Override
    public final void process(@NotNull EditorBase widget) throws SyncAbortException {
        // Any other widget passes without a check.
        if (widget == leftDirField.getTarget()) {
            validateDirectory(leftDirField, "left");
        } else if (widget == rightDirField.getTarget()) {
            validateDirectory(rightDirField, "right");
        }
    }

    @Override
    protected final void onSync() throws SyncAbortException {
        super.onSync();

        // Throwing blocks confirmation and shows the message. applyChanges is not reached in that
        // case.
        if (FileUtils2.isSameFile(leftDirField.getFile(), rightDirField.getFile(), log)) {
            throw new SyncAbortException("Please provide different left and right directories.");
        }
    }

    @Override
    protected final void applyChanges() {
        // requireNotNull fails if a field is empty, which validateDirectory reports as invalid.
        profile.setLeft(GuiUtils.requireNotNull(leftDirField.getFile()));
        profile.setRight(GuiUtils.requireNotNull(rightDirField.getFile()));
        super.applyChanges();
    }

    @Override
    protected final void onInputChanged() {
        final LabeledControl invalid = findInvalidField();
        invalid.refresh();
    }

    /**
     * Example: an empty left field makes process throw, so left is returned. A valid left field
     * and a right path that is a regular file return right. When both are valid, left is returned,
     * so a field is always refreshed.
     */
    private LabeledControl findInvalidField() {
        try {
            process(leftDirField.getTarget());
        } catch (final SyncAbortException e) {
            return leftDirField.getTarget();
        }
        try {
            process(rightDirField.getTarget());
        } catch (final SyncAbortException e) {
            return rightDirField.getTarget();
        }
        return leftDirField.getTarget();
    }

    private FileEditor createDirectoryField(String label, File directory, Composite parent) {
        final FileEditor field = FileEditor.create(
                label,
                true,
                "Select the new directory.",
                getOwner(),
                parent);
        field.setFile(directory);
        field.refresh();
        return field;
    }

    /**
     * A null file covers an empty field. isDirectory is false both for a missing path and for a
     * regular file, so both give the "existing" message.
     */
    private static void validateDirectory(FileEditor field, String side) throws SyncAbortException {
        final File file = field.getFile();
        if (file == null) {
            throw new SyncAbortException("Please provide the " + side + " directory.");
        }
        if (!file.isDirectory()) {
            throw new SyncAbortException("Please provide an existing " + side + " directory.");
        }
    }

}

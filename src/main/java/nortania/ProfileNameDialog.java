/*
 * Dialog that asks for a profile name, in rename mode (checkEquals true) or save mode. The name
 * field is bound to process. process rejects a null value without a message and, in rename mode,
 * rejects the unchanged name with a message. The OK button reads "Rename" or "Save" according to
 * the mode. getEnteredName returns null until applyChanges stores the field's text.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ProfileNameDialog extends SyncDialog implements EditorProcessor {

    private final String originalName;

    private final String conflictName;

    private LimitedTextField nameField;

    private String enteredName;

    public ProfileNameDialog(String title, String message, String originalName, boolean checkEquals, DialogOwner owner) {
        super(SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE, title, message, owner);
        this.originalName = originalName;
        // Outside rename mode conflictName is null, which switches off the equality check in
        // process.
        conflictName = checkEquals ? originalName : null;
        setTitle(title);
        getOkAction().setName(checkEquals ? "Rename" : "Save");
    }

    @NotNull
    @Override
    protected final Control createContent(@NotNull Composite parent) {
        final Composite content = ClientAreaWrapper.wrap(parent);

        nameField = LimitedTextField.createSingleLine("Name", content);
        nameField.setWidthInChars(25);
        nameField.setValue(originalName);
        nameField.initialize();
        getBinder().bind(nameField, this);

        GridBuilder g;
        (g = GridBuilder.forComposite(content)).addColumn();
        g.addTinyGapColumn();
        g.addGrowColumn();
        g.addRow();
        g.placePair(nameField, 0, 0);

        return content;
    }

    @Override
    public final void process(@NotNull EditorBase widget) throws SyncAbortException {
        final String name;
        // A null value aborts without a message, blocking confirmation.
        if ((name = nameField.getValueOrNull()) == null) {
            throw new SyncAbortException();
        }
        // Example: renaming "Work" and submitting "Work" aborts; submitting "Work2" passes.
        if (conflictName != null && CompareUtils.nullSafeEquals(name, conflictName)) {
            throw new SyncAbortException("Enter a different name.");
        }
    }

    @Override
    protected final void applyChanges() {
        enteredName = nameField.getValue();
        super.applyChanges();
    }

    public final String getEnteredName() {
        return enteredName;
    }

}

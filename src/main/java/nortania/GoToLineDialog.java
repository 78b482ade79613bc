/*
 * Asks for a line number from 1 to the count given to the constructor and shows the OK action only
 * while the field holds a valid value. createContent builds the text field, wraps it in a
 * BoundedIntegerField with those bounds, and registers this dialog as its listener, so each edit
 * reruns updateOkState through onChanged. dismiss copies the value into selectedLine, which
 * getLine returns from then on.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class GoToLineDialog extends AbstractActionDialog implements EditorListener {
    /**
     * Passed to the field as the upper bound of the accepted line numbers.
     */
    private final int lineNumber;

    private BoundedIntegerField lineField;

    /**
     * Written only in dismiss, so getLine returns 0 before the dialog has been dismissed.
     */
    private int selectedLine;

    /**
     * Creates a dialog which asks the user for a line number.
     */
    public GoToLineDialog(int lineNumber, @NotNull DialogOwner dialogOptions) {
        super(268437600, dialogOptions);
        if (dialogOptions == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.lineNumber = lineNumber;
        setTitle("Go to Line");
    }

    @Override
    public final void onChanged(@NotNull EditorBase editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        updateOkState();
    }

    @Override
    @NotNull
    protected final Control createContent(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite clientArea = ClientAreaWrapper.wrap(parent);
        LimitedTextField text = LimitedTextField.createMultiLine("Line Number", clientArea);
        this.lineField = new BoundedIntegerField(text, 1, this.lineNumber);
        text.initialize();
        text.addListener(this);
        // Must come after lineField is assigned, because updateOkState reads it; it sets the OK
        // visibility for the field's initial content before any typing.
        updateOkState();
        GridBuilder gridBuilder = GridBuilder.forComposite(clientArea);
        gridBuilder.addColumn();
        gridBuilder.addTinyGapColumn();
        // Three columns: a fixed one, a tiny gap and one that grows with the dialog width; the
        // field pair is placed at row 0, column 0.
        gridBuilder.addGrowColumn();
        gridBuilder.addRow();
        gridBuilder.placePair(text, 0, 0);
        if (clientArea == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return clientArea;
    }

    @Override
    protected final void dismiss() {
        try {
            // An invalid entry's SyncException is rethrown unchecked as WrappedRuntimeException,
            // and then super.dismiss is not reached.
            this.selectedLine = this.lineField.getValue();
        } catch (SyncException e) {
            throw new WrappedRuntimeException(e);
        }
        super.dismiss();
    }

    public final int getLine() {
        return this.selectedLine;
    }

    private void updateOkState() {
        boolean isValid; // Whether the entered line number is valid

        // Presumes invalid state
        isValid = false;

        // Checks valid state
        try {
            // The value is read only to test validity: any SyncException leaves isValid false and
            // the OK action hidden.
            this.lineField.getValue();
            isValid = true;
        } catch (SyncException ignored) {
            // Stays invalid
        }

        getOkAction().setVisible(isValid);
    }
}

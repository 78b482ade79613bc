/*
 * Builds an "Open in" choice between a new and the current window and reports which one is chosen.
 * createControl must run before isCurrentWindowSelected or bind, because the choice widget is
 * created there.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class OpenInChoice {

    /**
     * Fixed at construction; decides whether the current window can be chosen at all.
     */
    private final boolean currentWindowAvailable;

    private BooleanChoice openInGroup;

    public OpenInChoice(boolean currentWindowAvailable) {
        this.currentWindowAvailable = currentWindowAvailable;
    }

    public final boolean isCurrentWindowSelected() {
        // A checked choice means "Current window".
        return this.openInGroup.isChecked();
    }

    public final Control createControl(Composite layout) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite composite = ClientAreaWrapper.wrap(layout);
        this.openInGroup = BooleanChoice.create("Open in","New window","Current window",false,composite);
        // Without a current window the choice is disabled and set to a new window, the only
        // option.
        if (this.currentWindowAvailable) {
            this.openInGroup.setEnabled(true);
            // When a current window exists it is preselected.
            this.openInGroup.setChecked(true);
        }
        else {
            this.openInGroup.setEnabled(false);
            this.openInGroup.setChecked(false);
        }
        // Three columns (label, tiny gap, control) and one row.
        final GridBuilder grid = GridBuilder.forComposite(composite);
        grid.addColumn();
        grid.addTinyGapColumn();
        grid.addColumn();
        grid.addRow();
        grid.placePair(this.openInGroup,0,0);
        return composite;
    }

    public final void bind(MnemonicAssigner mnemonicAssigner) {
        if (mnemonicAssigner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Applies the assigner's mnemonics to the choice, which exists only after createControl.
        this.openInGroup.applyLayout(mnemonicAssigner);
    }
}

package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Its side controls are plain labels when the panel is bordered and absent otherwise.
 */
final class PlaceholderDiffView extends DiffView {

    private ComparePanel panel;

    PlaceholderDiffView(ComparePanel p, Composite parent, boolean border1, boolean border2, boolean checkboxVisible, boolean showLines, boolean fullFrame, DiffHost owner,
                        FocusModeSource focusSource, ResultListener2 comparisonHost) {
        // set before the super constructor, which may already create the side controls
        this.panel = p;
        super(parent, true, true, checkboxVisible, showLines, fullFrame, owner, focusSource, comparisonHost);
    }

    @Override
    protected final Control createLeftControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Returns null when the panel is not bordered, so no side control is created.
            return (Control) (this.panel.bordered ? new Label(parent, 0) : null);
        }
    }

    @Override
    protected final Control createRightControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return (Control) (this.panel.bordered ? new Label(parent, 0) : null);
        }
    }
}

/*
 * DiffView whose side controls are plain labels when the owning panel is bordered, and no controls
 * otherwise.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

final class PlaceholderDiffView extends DiffView {

    private ComparePanel panel;

    PlaceholderDiffView(ComparePanel p, Composite parent, boolean border1, boolean border2, boolean checkboxVisible, boolean showLines, boolean fullFrame, DiffHost owner,
                        FocusModeSource focusSource, ResultListener2 comparisonHost) {
        // The super constructor may already create the side controls, so the panel is handed to
        // them through pendingPanel until the field is set.
        super(withPendingPanel(p, parent), border1, border2, checkboxVisible, showLines, fullFrame, owner, focusSource, comparisonHost);
        this.panel = p;
        // Clears the thread-local so the panel is not held after construction or picked up by a
        // later construction on this thread.
        pendingPanel.remove();
    }

    private static final ThreadLocal pendingPanel = new ThreadLocal();

    /**
     * Evaluated as the super argument, so the panel is stored before the DiffView constructor body
     * runs.
     */
    private static Composite withPendingPanel(ComparePanel p, Composite parent) {
        pendingPanel.set(p);
        return parent;
    }

    private ComparePanel getPanel() {
        // Falls back to the thread-local while the field is still null, that is during super
        // construction.
        return this.panel != null ? this.panel : (ComparePanel) pendingPanel.get();
    }

    @Override
    protected final Control createLeftControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // A non-bordered panel gets no left control.
            return (Control) (this.getPanel().bordered ? new Label(parent, 0) : null);
        }
    }

    @Override
    protected final Control createRightControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return (Control) (this.getPanel().bordered ? new Label(parent, 0) : null);
        }
    }
}

/*
 * Merge view whose three pane headers are path fields owned by the controller. The super
 * constructor creates those fields before this constructor's body runs, so the controller is first
 * handed over through a static field.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class MergeEditorPane extends AbstractMergePanel {
    private MergeController controller;

    MergeEditorPane(MergeController controller, Composite parent, MergeMode mode, boolean editable,
            DiffViewer differ, DiffHost differBody, FocusModeSource editsSide, ResultListener2 settings) {
        // Editability is passed through from the editable argument.
        super(hold(controller, parent), mode, editable, differ, differBody, editsSide, settings);
        this.controller = controller;
    }

    /**
     * The controller of the view under construction: the super constructor builds the panes,
     * calling the create methods below, before the constructor body can assign controller.
     */
    private static MergeController pendingController;

    /**
     * Returns parent unchanged, so the call can sit inside the super call.
     */
    private static Composite hold(final MergeController controller, final Composite parent) {
        pendingController = controller;
        return parent;
    }

    private MergeController controller() {
        // Falls back to the static field only during construction. Two panes must not be built at
        // the same time, because all instances share that field.
        return this.controller != null ? this.controller : pendingController;
    }

    @Override
    protected final Control createLeftControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        controller().leftEditor = TextInput.createMeasured(null, parent);
        return controller().leftEditor.getTextControl();
    }

    @Override
    protected final Control createMiddleControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The middle pane's field holds the merge file's path.
        controller().mergeEditor = TextInput.createMeasured(null, parent);
        return controller().mergeEditor.getTextControl();
    }

    @Override
    protected final Control createRightControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        controller().rightEditor = TextInput.createMeasured(null, parent);
        return controller().rightEditor.getTextControl();
    }
}

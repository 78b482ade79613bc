package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Merge view whose three path fields are created as the controller's editors.
 */
final class MergeEditorPane extends AbstractMergePanel {
    private MergeController controller;

    MergeEditorPane(MergeController controller, Composite parent, MergeMode mode, boolean editable,
            DiffViewer differ, DiffHost differBody, FocusModeSource editsSide, ResultListener2 settings) {
        // Editability is passed as true whatever the editable argument is.
        super(parent, mode, true, differ, differBody, editsSide, settings);
        this.controller = controller;
    }

    @Override
    protected final Control createLeftControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Creating the pane stores the field on the controller, so the controller's editor fields
        // stay null until the view builds its panes.
        controller.leftEditor = TextInput.createMeasured(null, parent);
        return controller.leftEditor.getTextControl();
    }

    @Override
    protected final Control createMiddleControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        controller.mergeEditor = TextInput.createMeasured(null, parent);
        return controller.mergeEditor.getTextControl();
    }

    @Override
    protected final Control createRightControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        controller.rightEditor = TextInput.createMeasured(null, parent);
        return controller.rightEditor.getTextControl();
    }
}

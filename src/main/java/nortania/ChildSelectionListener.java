package nortania;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nullable;

/**
 * ContainerKeyHandler.setActiveControl calls this only when the active child really changes.
 */
public interface ChildSelectionListener {
    /**
     * This method is called after the selected control has changed.
     * Note that the given control will always be a direct child of
     * the ContainerKeyHandler that holds this listener, or null.
     *
     * @param control the control that has become visible now, or null
     */
    void controlSelected(@Nullable Control control);
}

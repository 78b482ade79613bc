/*
 * Radio-style menu action for one frame window. Running it activates the frame, or, if the frame
 * is already disposed, logs an error and asks the frame manager to rebuild its menus.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Switches to a specific window when activated.
 */
final class WindowSwitchAction extends Action2 {

    WindowSwitchAction(@NotNull FrameWindow frame, boolean checked, boolean indent) {
        target = frame;
        String title = frame.getTitle();
        // Indented entries get two leading spaces in their label.
        setName(indent ? ("  " + title) : title);
        setToolTip("Switch to the window with the title '" + title + "'.");
        setSelectable(true);
        setRadioStyle(true);
        setSelected(checked);
    }

    @Override
    protected final void performAction() {
        // A disposed frame cannot be activated, so the menus are rebuilt instead.
        if (target.isDisposed()) {
            WindowMenu.LOG.error("Frame is not visible any more: " + target);
            target.getFrameManager().rebuildMenus();
        }
        else {
            target.activate();
        }
    }

    // Attributes ----------------------------------------------------------------------------

    private final FrameWindow target;
}

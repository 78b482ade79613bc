/*
 * Toggles the maximized state by setting the shell to the opposite of its current maximized flag.
 */
package com.miratra.sync.gui;

import nortania.Action2;

final class MaximizeAction extends Action2 {
    private ManagedWindow window;

    MaximizeAction(final ManagedWindow frame) {
        window = frame;
    }

    @Override
    protected final void performAction() {
        window.shell.setMaximized(!window.shell.getMaximized());
    }
}

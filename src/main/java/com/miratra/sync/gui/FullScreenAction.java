/*
 * Puts the window's shell into full-screen mode when the action is selected and takes it out when
 * it is deselected.
 */
package com.miratra.sync.gui;

import nortania.Action2;

final class FullScreenAction extends Action2 {
    private ManagedWindow window;

    FullScreenAction(final ManagedWindow frame) {
        window = frame;
    }

    @Override
    protected final void performAction() {
        window.shell.setFullScreen(isSelected());
    }
}

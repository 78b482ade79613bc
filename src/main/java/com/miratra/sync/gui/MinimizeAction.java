/*
 * Toggles minimization, minimizing a normal window and restoring a minimized one through
 * setMinimized.
 */
package com.miratra.sync.gui;

import nortania.Action2;

final class MinimizeAction extends Action2 {
    private ManagedWindow window;

    MinimizeAction(final ManagedWindow frame) {
        window = frame;
    }

    @Override
    protected final void performAction() {
        window.setMinimized(!window.isMinimized());
    }
}

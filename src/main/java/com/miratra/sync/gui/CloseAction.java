/*
 * Menu action that closes its window through ManagedWindow.close, which goes through the shell's
 * close handling.
 */
package com.miratra.sync.gui;

import nortania.Action2;

final class CloseAction extends Action2 {
    private ManagedWindow window;

    CloseAction(final ManagedWindow frame) {
        window = frame;
    }

    @Override
    protected final void performAction() {
        window.close();
    }
}

/*
 * Runs a delayed bounds save: it first clears pendingSaveTask so the next move can schedule again,
 * and skips disposed shells.
 */
package com.miratra.sync.gui;

final class DeferredBoundsSaver implements Runnable {
    private ManagedWindow window;

    DeferredBoundsSaver(final ManagedWindow frame) {
        this.window = frame;
    }

    @Override
    public final void run() {
        window.pendingSaveTask = null;
        if (window.shell.isDisposed()) {
            return;
        }

        window.saveBounds();
    }
}

/*
 * Disposes the given SWT display when run, logging any exception to the "q.swt" logger so it does
 * not reach the caller.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Display;

import nortania.LogManager;

final class DisplayDisposeTask implements Runnable {
    private Display display;

    DisplayDisposeTask(Display display) {
        this.display = display;
    }

    @Override
    public final void run() {
        try {
            display.dispose();
        } catch (Exception exception) {
            LogManager.getLogger("q.swt").errorException("failed to dispose display", exception);
        }

    }
}

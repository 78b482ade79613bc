/*
 * When the display is disposed, releases every cached resource and clears the shared cache
 * reference.
 */
package com.miratra.sync.gui;

final class UiShutdownTask implements Runnable {

    @Override
    public final void run() {
        SwtUi.uiLogger.disposeAll();
        SwtUi.uiLogger = null;
    }
}

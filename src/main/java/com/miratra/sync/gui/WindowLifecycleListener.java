/*
 * Callbacks that FrameEventListener runs when a ManagedWindow is shown, disposed or activated.
 */
package com.miratra.sync.gui;

public interface WindowLifecycleListener {
    public void onOpened();

    public void onClosed();

    public void onActivated();
}

/*
 * Adapts a typed SWT MouseWheelListener to the untyped Listener API by wrapping each event in a
 * new MouseEvent and passing it to mouseScrolled.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MouseWheelBridge implements Listener {
    private MouseWheelListener listener;

    MouseWheelBridge(final MouseWheelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleEvent(final Event event) {
        final MouseEvent e = new MouseEvent(event);
        listener.mouseScrolled(e);
    }
}

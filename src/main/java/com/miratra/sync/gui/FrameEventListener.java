/*
 * Handles every shell event a ManagedWindow subscribes to and keeps the window's state in step
 * with them. Move and resize save the bounds, batched on macOS through DeferredBoundsSaver and the
 * shared pendingSaveTask field. Show runs onOpen, sets opened and notifies the lifecycle
 * listeners, and Close is turned into forceClose once the window has opened. Dispose marks the
 * window disposed, drops it from DockClickListener and from the framesByLayout registry, and
 * notifies listeners. Activate registers the window with DockClickListener and notifies listeners.
 */
package com.miratra.sync.gui;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.DebugUtils;
import nortania.GuiUtils;
import nortania.Platform;

final class FrameEventListener implements Listener {
    private ManagedWindow frame;

    FrameEventListener(final ManagedWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void handleEvent(final Event event0) {
        final ManagedWindow frame0 = frame;
        final Event event = event0;
        if (event.type == SWT.Move || event.type == SWT.Resize) {
            if (Platform.isMacOs()) {
                // on macOS the bounds are saved delayed, once per burst of move/resize events
                if (frame0.pendingSaveTask == null) {
                    // Any event that arrives while pendingSaveTask is set is ignored, and
                    // DeferredBoundsSaver clears the field when it runs, so the next event
                    // schedules a new save.
                    frame0.pendingSaveTask = new DeferredBoundsSaver(frame0);
                    SwtUi.runAfter(1000, frame0.pendingSaveTask);
                }
            } else {
                frame0.saveBounds();
            }
        } else if (event.type == SWT.Show) {
            ManagedWindow.log.info("opening " + DebugUtils.toDebugString(frame0));
            // onOpen runs before opened is set and before the listeners hear onOpened.
            frame0.onOpen();
            frame0.opened = true;
            for (Iterator listenerIter = frame0.listeners.iterator(); listenerIter.hasNext(); ) {
                final WindowLifecycleListener l;
                (l = (WindowLifecycleListener) listenerIter.next()).onOpened();
            }

        } else if (event.type == SWT.Close) {
            // Before the first Show the default close goes ahead; after it, doit=false cancels the
            // close and forceClose decides what happens.
            if (frame0.opened) {
                event.doit = false;
                frame0.forceClose();
            }
        } else if (event.type == SWT.Dispose) {
            // The flags change first, so code run by the callbacks below already sees the window
            // as disposed.
            frame0.opened = false;
            frame0.disposed = true;
            // Any exception is logged rather than thrown out of the Dispose event, and listeners
            // after a throwing one are not notified.
            try {
                DockClickListener.unregister(frame0);
                ManagedWindow.log.info("closed " + DebugUtils.toDebugString(frame0));
                final ManagedWindow frame = frame0;
                // The window must be in its store's identity set. A set that becomes empty is
                // removed, so the map never keeps empty sets, and boundsStore is cleared so no
                // later saveBounds writes to the store.
                if (frame.boundsStore != null) {
                    final Set framesPerLayout = (Set) GuiUtils.requireNotNull(ManagedWindow.framesByLayout.get(frame.boundsStore));
                    final boolean removed = framesPerLayout.remove(frame0);
                    GuiUtils.assertTrue(removed);
                    if (framesPerLayout.isEmpty()) {
                        ManagedWindow.framesByLayout.remove(frame.boundsStore);
                    }
                    frame0.boundsStore = null;
                }
                frame0.onClosed();
                for (Iterator listenerIter = frame0.listeners.iterator(); listenerIter.hasNext(); ) {
                    final WindowLifecycleListener l;
                    (l = (WindowLifecycleListener) listenerIter.next()).onClosed();
                }

            } catch (final Exception e) {
                ManagedWindow.log.errorException("failed to dispose " + DebugUtils.toDebugString(frame0), e);
            }
        } else if (event.type == SWT.Activate) {
            ManagedWindow.log.debug("activated " + DebugUtils.toDebugString(frame0));
            DockClickListener.register(frame0);
            for (final Iterator listenerIter = frame0.listeners.iterator(); listenerIter.hasNext(); ) {
                final WindowLifecycleListener l;
                (l = (WindowLifecycleListener) listenerIter.next()).onActivated();
            }
        } else if (event.type == SWT.Deactivate) {
            // listeners have no deactivation callback
            for (final Iterator listenerIter = frame0.listeners.iterator(); listenerIter.hasNext(); ) {
                listenerIter.next();
            }
        }
    }
}

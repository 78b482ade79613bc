/*
 * Handles SWT.Activate events on the display, once install has run, by restoring and activating
 * the first undisposed registered ManagedWindow. The windows sit in one static list shared by all
 * listeners, and register puts each window at its front. Disposed entries met during the scan are
 * removed and logged with a stack trace. Only when no registered window is left and the display
 * has no shells is onDockClick called, with event.doit left true.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.AppLogger;
import nortania.LogManager;

public abstract class DockClickListener implements Listener {
    private static final AppLogger log = LogManager.getLogger("dock.listener");
    /**
     * Index 0 holds the most recently registered window; registering a window again moves it
     * rather than adding a duplicate.
     */
    private static final List windows = new ArrayList();
    private final Display display;

    protected abstract void onDockClick();

    // Moves the window to the front, so it is the first one to be activated.
    public static void register(@NotNull ManagedWindow window) {
        windows.remove(window);
        windows.add(0, window);
    }

    public static void unregister(@NotNull ManagedWindow window) {
        windows.remove(window);
    }

    protected DockClickListener(@NotNull Display display) {
        super();
        this.display = display;
    }

    @Override
    public void handleEvent(Event event) {
        log.info("Dock icon clicked");
        for (Iterator iterator = windows.iterator(); iterator.hasNext(); ) {
            ManagedWindow window = (ManagedWindow) iterator.next();
            Shell shell = window.getShell();
            if (!shell.isDisposed()) {
                shell.setMinimized(false);
                shell.forceActive();
                // Clearing doit marks the activation as handled by bringing this window forward.
                event.doit = false;
                return;
            }
            // The iterator's own remove keeps the loop valid while the dead entry is dropped.
            iterator.remove();
            log.errorException("Shell is already disposed " + window, new Throwable());
        }
        // Shells exist but none is registered, so the event is consumed and nothing else is done.
        if (display.getShells().length > 0) {
            event.doit = false;
            return;
        }
        onDockClick();
        event.doit = true;
    }

    public final void install() {
        display.addListener(SWT.Activate, this);
    }
}

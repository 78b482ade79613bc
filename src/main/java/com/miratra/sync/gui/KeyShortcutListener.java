/*
 * Runs an Action2 when a control gets its bound key. KeyDown events must match both the key code
 * and the exact modifier state. Traverse events must be a Return traversal whose modifiers, masked
 * by Accelerators.modifierMask, match.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Action2;

final class KeyShortcutListener implements Listener {
    private int keyCode;
    private int stateMask;
    private Action2 action;

    KeyShortcutListener(final int keyCode, final int stateMask, final Action2 action) {
        this.keyCode = keyCode;
        this.stateMask = stateMask;
        this.action = action;
    }

    @Override
    public final void handleEvent(final Event event) {
        // Events that another listener has already consumed are left alone.
        if (!event.doit) {
            return;
        }

        if (event.type == SWT.KeyDown) {
            if (event.keyCode == keyCode) {
                if (event.stateMask == stateMask) {
                    action.performFromWidget(event.widget);
                    // Clearing doit consumes the key, so later listeners and the default handling
                    // skip it.
                    event.doit = false;
                }
            }
        } else if (event.type == SWT.Traverse) {
            if (event.detail != SWT.TRAVERSE_RETURN) {
                return;
            }
            if ((event.stateMask & Accelerators.modifierMask) == stateMask) {
                action.performFromWidget(event.widget);
                event.doit = false;
            }
        }
    }
}

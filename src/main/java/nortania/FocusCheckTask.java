/*
 * Deferred focus check queued by DeactivationWatcher on focus-out or deactivation. It does nothing
 * once the table is disposed, or if scrolling has started since it was queued. Otherwise it closes
 * the popup, unless the popup shell or its table has focus or the popup shell is the display's
 * active shell.
 */
package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class FocusCheckTask implements Runnable {
    private Display display;
    private DeactivationWatcher watcher;

    FocusCheckTask(DeactivationWatcher dw, Display d) {
        watcher = dw;
        display = d;
    }

    @Override
    public final void run() {
        Shell activeShell;
        if (!watcher.popup.table.isDisposed()) {
            if (!watcher.scrolling) {
                if (
                        watcher.popup.shell.isFocusControl()
                                ||  watcher.popup.table.isFocusControl()
                                || (activeShell = display.getActiveShell()) == watcher.popup.shell) {
                    return;
                }

                watcher.popup.close();
            }
        }
    }
}

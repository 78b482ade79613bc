/*
 * Delivers a NotifyingList's change notice when its CountedLock is released: the root listener
 * runs first, then each registered listener in order, and null entries are skipped.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;

final class ListNotifier extends CountedLock {
    private NotifyingList owner;

    ListNotifier(NotifyingList owner) {
        this.owner = owner;
    }

    @Override
    protected final void onRelease() {
        Runnable rootListener = owner.rootListener;
        if (rootListener != null) {
            // Each listener is run in its own try, so a failure is logged and the remaining
            // listeners still run.
            try {
                rootListener.run();
            } catch (Exception exception) {
                GuiUtils.logError("Exception occurred", exception);
            }
        }
        Collection listeners = owner.listeners;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            Runnable listener = (Runnable) iter.next();
            if (listener != null)
                try {
                    listener.run();
                } catch (Exception exception) {
                    GuiUtils.logError("Exception occurred", exception);
                }
        }
    }
}

/*
 * CountedLock whose release hook tells each registered EditorListener of its owner, in
 * registration order, that the owner changed.
 */
package nortania;

import java.util.Iterator;

final class ListenerNotifier extends CountedLock {
    private EditorBase owner;

    ListenerNotifier(EditorBase owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void onRelease() {
        // The list is still null until the first listener has been added.
        if (this.owner.listeners != null) {
            Iterator iterator = this.owner.listeners.iterator();

            while (iterator.hasNext()) {
                EditorListener listener;
                EditorListener current = listener = (EditorListener) iterator.next();
                current.onChanged(this.owner);
            }
        }
    }
}

package nortania;

import java.util.Collections;
import java.util.Set;

/**
 * Runs after an item has loaded: signals the list change, redraws and reselects the item, then runs
 * the optional follow-up.
 */
final class SyncRunnable implements Runnable {
	private SyncAction2 action;
	private Object item;
	private ItemSource items;
	private Runnable onDone;

	SyncRunnable(SyncAction2 owner, ItemSource itemSource, Object object, Runnable runnable) {
		this.action = owner;
		this.items = itemSource;
		this.item = object;
		this.onDone = runnable;
	}

	@Override
	public final void run() {
		NotifyingList list;
		(list = this.items.getItems()).fireChange();
		final Set changed = Collections.singleton(this.item);
		this.action.getSessionSource().replaceRows(changed, changed);
		if (this.onDone != null) {
			this.onDone.run();
		}
	}
}

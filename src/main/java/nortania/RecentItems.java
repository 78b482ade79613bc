/*
 * Most-recent-first list of strings. add moves an entry to the front and trims the list, list
 * returns a read-only copy without nulls, and save and load pass the backing list itself to a
 * writer or reader under a key.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentItems {

	private final List items = new ArrayList();

	public final List list() {

		List data;
		Iterator iterator = (data = new ArrayList(items)).iterator();

		while (iterator.hasNext()) {
			String item;
			if ((item = (String) iterator.next()) == null)
				iterator.remove();
		}

		return Collections.unmodifiableList(data);
	}

	// Moves the word to the front and keeps at most max non-null entries.
	public final void add(String word, int max) {

		items.remove(word);
		items.add(0, word);
		int limit = max;
		RecentItems recentItems = this;

		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			String item = (String) iterator.next();

			// Nulls stay in the list but don't count toward max, e.g. [a, null, b] plus c with max
			// 2 becomes [c, a, null] once b is removed.
			if (item != null)
				if (--limit < 0)
					iterator.remove();
		}
	}

	public final void save(String key, ValueWriter writer) {

		writer.setCollection(key, items);
	}

	public final void load(String key, ValueReader reader) throws StorageException {

		reader.getCollection(key, items);
	}
}

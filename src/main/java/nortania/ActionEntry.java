/*
 * Menu entry that names one action by its setting key. Visiting it passes the key to the
 * MenuEntry's onItemId, and write and read store the key under the "action" field, so a saved menu
 * layout can be rebuilt.
 */
package nortania;

final class ActionEntry implements MenuEntryVisitor {
	/**
	 * The key constructor or read sets this. After the no-argument constructor it stays null until
	 * read runs, so toString and write depend on read having been called first.
	 */
	private SettingKey key;

	public ActionEntry() {
	}

	public ActionEntry(final SettingKey key) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.key = key;
	}

	@Override
	public final void visit(final MenuEntry menuEntry) {
		if (menuEntry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// MenuBuilder answers this by adding a menu item for the action, while PruneCollector
		// treats it as content that ends a run of separators.
		menuEntry.onItemId(this.key);
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("action ").append(this.key.toString()).toString();
	}

	@Override
	public final void write(final ValueWriter valueWriter) {
		if (valueWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.key.writeTo("action", valueWriter);
	}

	@Override
	public final void read(final ValueReader valueReader) throws StorageException {
		if (valueReader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.key = SettingKey.read("action", valueReader);
	}
}

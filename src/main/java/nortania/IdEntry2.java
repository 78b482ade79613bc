/*
 * Menu entry that carries a string id. Visiting it calls onLabel with the id, which MenuBuilder
 * turns into a HandlerRegistry dispatch, and the id is stored under the "id" field.
 */
package nortania;

final class IdEntry2 implements MenuEntryVisitor {
	private String id;

	public IdEntry2() {
	}

	public IdEntry2(final String id) {
		this.id = id;
	}

	@Override
	public final void visit(final MenuEntry menuEntry) {
		if (menuEntry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		menuEntry.onLabel(this.id);
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("id ").append(this.id).toString();
	}

	@Override
	public final void write(final ValueWriter valueWriter) {
		if (valueWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		valueWriter.setString("id", this.id);
	}

	@Override
	public final void read(final ValueReader valueReader) throws StorageException {
		if (valueReader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The current id is passed as the default, so a reader with no "id" value leaves the
		// entry's existing id in place.
		this.id = valueReader.getString("id", this.id);
	}
}

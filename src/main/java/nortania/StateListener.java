/*
 * Editor listener that ties a shortcut field to a SyncState: on each change it copies the field's
 * shortcut into the state and then calls the state's onChange.
 */
package nortania;

final class StateListener implements EditorListener {
	private ShortcutField source;
	private SyncState holder;

	StateListener(final SyncState holder, final ShortcutField source) {
		this.holder = holder;
		this.source = source;
	}

	@Override
	public final void onChanged(final EditorBase editorBase) {
		if (editorBase == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The value is stored before notifying, so anything reacting to onChange reads the new
		// shortcut.
		this.holder.state = this.source.getShortcut();
		this.holder.onChange();
	}
}

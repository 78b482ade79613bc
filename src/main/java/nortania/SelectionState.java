package nortania;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a table, for the actions that work on it: whenever the selection or the
 * enabled state of the table changes, the registered actions check again whether they apply.
 */
public class SelectionState extends ActionContainer implements ChangeNotifier2 {
	@NotNull
	private final TableController table;
	@NotNull
	private Set items = Collections.EMPTY_SET;

	public SelectionState(@NotNull final TableController table) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.table = table;
		// Selection changes reach onChange, which reloads the items before the actions check
		// again.
		table.addSelectionListener(this);
		// An enabled-state change keeps the items and only rechecks the actions, since accepts
		// reads isEnabled.
		table.addStateListener(new ChangeListener3() {
			@Override
			public void onChanged() {
				executeAll();
			}
		});
	}

	/**
	 * The selection state of the table of the view, with the current selection loaded.
	 */
	@NotNull
	public static SelectionState fromView(@NotNull final SortedTableController view) {
		final SelectionState state = new SelectionState(view.getTable());
		// No notification here, because no action is registered yet.
		state.load(false);
		return state;
	}

	/**
	 * Reads the selection of the table; with notify the actions check it again.
	 */
	protected final void load(final boolean notify) {
		// An unmodifiable copy in selection order, so later table changes show only after the next
		// load.
		this.items = Collections.unmodifiableSet(new LinkedHashSet(this.table.getSelectedRows()));
		if (notify) {
			executeAll();
		}
	}

	@Override
	public final void onChange() {
		load(true);
	}

	/**
	 * Registers the action and lets it check the current selection.
	 */
	public final void addListener(@NotNull final SelectionFilter action) {
		runAction(action);
	}

	public final void removeListener(@NotNull final SelectionFilter action) {
		removeAction(action);
	}

	public final boolean isEnabled() {
		return this.table.isTableEnabled();
	}

	@NotNull
	public final Set getItems() {
		return this.items;
	}

	/**
	 * The selected item when exactly one is selected, else null.
	 */
	@Nullable
	public final Object getSingleItem() {
		return this.items.size() == 1 ? this.items.iterator().next() : null;
	}

	/**
	 * The row index of the selected item when exactly one is selected, else -1.
	 */
	public final int getSingleIndex() {
		// The index comes from the table, and only for a single selection.
		return this.items.size() == 1 ? this.table.getSelectionIndex() : -1;
	}
}

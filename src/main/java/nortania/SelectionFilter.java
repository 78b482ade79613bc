package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a table; it is enabled while accepts takes the selection state.
 */
public abstract class SelectionFilter extends ObjectAction {

	protected SelectionFilter(@NotNull final SelectionState selectionState) {
		super(selectionState);
	}

	/**
	 * The base check: the table is enabled.
	 */
	protected boolean accepts(@NotNull final SelectionState selectionState) {
		return selectionState.isEnabled();
	}

	@Override
	protected boolean checkTarget(final Object target) {
		// Targets must be SelectionState instances. Any other type fails here with
		// ClassCastException.
		return accepts((SelectionState) target);
	}
}

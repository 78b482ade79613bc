/*
 * Lays out action buttons one per row in a single-column grid, putting a small gap between
 * neighbouring buttons and a wider margin wherever a separator was requested. Each button is also
 * added to the caller's list.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

final class ButtonBuilder {
	private final List items;
	private final Composite parent;
	private final GridBuilder layout;
	/**
	 * Set by addSeparator and cleared by the next addItem, so several calls in a row still give
	 * only one wide margin.
	 */
	private boolean separatorPending;

	ButtonBuilder(List items, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.items = items;
		this.parent = parent;
		this.layout = GridBuilder.forComposite(parent);
		this.layout.addColumn();
	}

	/**
	 * A null action adds no row and leaves a pending separator in place. For add, edit, separator,
	 * delete the rows are: add, small gap, edit, wide margin, delete.
	 */
	public final void addItem(Action2 action) {
		if (action == null) {
			return;
		}
		ButtonBuilder inst = this;
		// the first button needs no gap before it
		if (inst.layout.lastRowIndex() < 0) {
			;
		} else if (inst.separatorPending) {
			inst.layout.addWideMarginRow();
			inst.separatorPending = false;
		} else {
			inst.layout.addSmallGapRow();
		}

		Button button = GuiUtils.createButton(action, this.parent);
		this.layout.place(button, this.layout.addRow(), 0);
		this.items.add(button);
	}

	public final void addSeparator() {
		this.separatorPending = true;
	}
}

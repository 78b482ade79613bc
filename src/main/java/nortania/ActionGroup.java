/*
 * Builds a vertical button bar for a sorted table, with add, edit and delete actions tied to the
 * table's selection, plus any extra actions the caller passes in. The constructor creates the
 * three actions, and each listens on one SelectionState taken from the view. The removeXxxAction
 * methods must run before createControl, because createControl only builds buttons for actions
 * that are still set. createControl fills the shared button list, which addButtons then hands to a
 * mnemonic assigner.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class ActionGroup {
	private final ItemSource source;
	/**
	 * Buttons in creation order, filled by ButtonBuilder during createControl and read by
	 * addButtons; it stays empty until createControl has run.
	 */
	private final List items;
	private final SelectionState actionSource;
	private final SortedTableController view;
	private AbstractSessionView addAction;
	private AbstractSessionView selectAction;
	private AbstractSessionView removeAction;

	protected ActionGroup(SortedTableController view, ItemSource itemSource) {
		this.items = new ArrayList();
		if (view == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (itemSource == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.view = view;
		this.source = itemSource;
		// All three actions share this one selection state, so they all react to the same
		// selection changes.
		this.actionSource = SelectionState.fromView(view);
		this.addAction = new InsertAtEndAction(this.actionSource, this);
		this.selectAction = new SyncAction2(this.actionSource, this);
		this.removeAction = new DeselectAction(this.actionSource, this);
	}

	public final ItemSource getSource() {
		return this.source;
	}

	public final TableController getView() {
		TableController table = this.view.getTable();
		if (table == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return table;
	}

	/**
	 * Detaches the add action from the selection and clears the field, so a later createControl
	 * adds no button for it and no table binding.
	 */
	public final void removeAddAction(AbstractSessionView owner) {
		if (this.addAction != null) {
			this.actionSource.removeListener(this.addAction);
		}
		this.addAction = null;
	}

	public final void removeRemoveAction(AbstractSessionView action) {
		if (this.removeAction != null) {
			this.actionSource.removeListener(this.removeAction);
		}
		this.removeAction = null;
	}

	/**
	 * Button order is add, edit, then a wide gap before delete, then a wide gap before the extra
	 * actions. Each element of buttons must be an Action2, or the cast throws ClassCastException.
	 */
	public final Control createControl(List buttons, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Composite wrapper = com.miratra.sync.gui.ClientAreaWrapper.wrap(parent);
		ButtonBuilder built = new ButtonBuilder(this.items, wrapper);
		if (this.addAction != null) {
			built.addItem(this.addAction);
		}
		if (this.selectAction != null) {
			built.addItem(this.selectAction);
		}
		if (this.removeAction != null) {
			// The pending separator is used up by the delete button, so the second addSeparator
			// below is still needed to put a gap before the extras.
			built.addSeparator();
			built.addItem(this.removeAction);
		}
		built.addSeparator();
		for (Object button : buttons) {
			built.addItem((Action2)button);
		}

		// The edit action runs on double click and Enter in the table, the remove action on its own
		// key stroke.
		if (this.selectAction != null) {
			this.view.getTable().addClickAction(this.selectAction);
		}

		if (this.removeAction != null) {
			this.view.getTable().addDefaultClickAction(this.removeAction);
		}

		return wrapper;
	}

	/**
	 * Only sees buttons once createControl has filled the list; each item is cast to an SWT
	 * Button.
	 */
	public final void addButtons(MnemonicAssigner assigner) {
		for (Object item : this.items) {
			assigner.addButton((Button)item);
		}
	}
}

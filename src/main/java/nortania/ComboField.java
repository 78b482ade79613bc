/*
 * A labeled read-only combo box that reports selection changes through the labeled-control
 * notifier. User picks reach fireChanged through ComboSelectionListener, and select and setText
 * call it directly. setItems refills the list between acquire and release on the notifier, with
 * release in a finally block so an exception cannot leave the notifier acquired.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class ComboField extends LabeledControl {
	private final Combo combo;
	/**
	 * A local enable flag that is ANDed with the inherited enabled state for the combo only. The
	 * label follows the inherited state alone.
	 */
	private boolean enabled = true;

	public ComboField(String labelText, Composite parent) {
		super(labelText, parent);
		if (parent == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		this.combo = ClientAreaWrapper.createReadOnlyCombo(parent);
		bind(this, this.combo);
		this.combo.addSelectionListener(new ComboSelectionListener(this));
	}

	@Override
	public final Control getMainControl() {
		Combo control;
		if ((control = this.combo) == null) throw new IllegalStateException("@NotNull method must not return null");
		return control;
	}

	@Override
	public final boolean hasChanges() {
		return true;
	}

	@Override
	protected final void updateState() {
		boolean enabled = this.isEnabled();
		// The combo is enabled only when both flags are true.
		this.getMainControl().setEnabled(enabled && this.enabled);
		if (this.label != null) {
			this.label.setEnabled(enabled);
		}

	}

	public final int getItemCount() {
		return this.combo.getItemCount();
	}

	public final int getSelectionIndex() {
		return this.combo.getSelectionIndex();
	}

	public final String getText() {
		String text;
		if ((text = this.combo.getText()) == null) throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}

	public final void setItems(List items) {
		this.getNotifier().acquire();

		try {
			// A null list is treated as empty, which clears the combo.
			if (items == null) {
				items = Collections.emptyList();
			}

			String[] itemArray = (String[])((List)items).toArray(new String[((List)items).size()]);
			this.combo.setItems(itemArray);
			// The first item is selected only when the list has one. An empty list leaves no
			// selection, so getSelectionIndex returns -1.
			if (itemArray.length > 0) {
				this.combo.select(0);
			}
		} finally {
			this.getNotifier().release();
		}

	}

	public final void select(int index) {
		this.combo.select(index);
		this.fireChanged();
	}

	public final void setText(String text) {
		this.combo.setText(text);
		this.fireChanged();
	}
}

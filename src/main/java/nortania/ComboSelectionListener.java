/*
 * Forwards every user selection in the combo to the owning ComboField's fireChanged, so the
 * field's listeners see combo picks as changes.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ComboSelectionListener extends SelectionAdapter {
	ComboSelectionListener(ComboField comboField) {
		this.owner = comboField;
	}

	private ComboField owner;

	@Override
	public final void widgetSelected(SelectionEvent e) {
		this.owner.fireChanged();
	}
}

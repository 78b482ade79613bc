/*
 * Modify listener that fires the combo field's change event only when its text differs from the
 * last text seen, with null counted equal to null, then stores the current text.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class TextChangeListener2 implements ModifyListener {
	private String lastText;
	private EditableComboField owner;
	TextChangeListener2(EditableComboField owner) {
		this.owner = owner;
	}
	public final void modifyText(ModifyEvent e) {
		if (!CompareUtils.nullSafeEquals(lastText, owner.readText())) {
			owner.fireChanged();
		}

		lastText = owner.readText();
	}
}

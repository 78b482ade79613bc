/*
 * A labeled editable combo whose text is read through DelimitedTextField's normalization, with
 * space and tab set as the separator. Typing reaches TextChangeListener2 only after initialize
 * attaches it. setItems swaps the drop-down list while the notifier is acquired. It then restores
 * either the earlier normalized text or the first new item, and puts the caret back at its old
 * offset.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.WidgetUtils;

public class EditableComboField extends DelimitedTextField {
	private final Combo combo;

	public EditableComboField(String labelText, Composite parent) {
		super(labelText, parent);
		if (parent == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		Composite parentComposite = parent;
		// In one expression the combo is created, stored and given select-all-on-focus, before
		// bind links it to this field.
		TextSelectionUtil.addSelectAllOnFocus(this.combo = ClientAreaWrapper.createCombo(parent));
		bind(this, this.combo);
		// Sizes the combo through WidgetUtils to fit about 20 characters.
		this.setVisibleCount(20);
		this.setSeparator(" \t");
	}

	@Override
	public final void setValue(String newValue) {
		TextSelectionUtil.setComboTextAndSelect(newValue, this.combo);
	}

	@Override
	protected final String readText() {
		return this.combo.getText();
	}

	@Override
	public final Control getMainControl() {
		Combo control;
		if ((control = this.combo) == null) throw new IllegalStateException("@NotNull method must not return null");
		return control;
	}

	@Override
	protected final void attachListeners() {
		this.combo.addModifyListener(new TextChangeListener2(this));
	}

	@Override
	public final boolean hasChanges() {
		return true;
	}

	@Override
	protected final void updateState() {
		boolean enabled = this.isEnabled();
		if (this.label != null) {
			this.label.setEnabled(enabled);
		}

		this.combo.setEnabled(enabled);
	}

	public final void selectItem(String item) {
		if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		String[] items = this.combo.getItems();
		int length = items.length;

		// A linear search: the first item equal to the argument is selected. If none matches, the
		// text is set directly, so a value outside the list still shows.
		for (int i = 0; i < length; ++i) {
			String s;
			if (CompareUtils.nullSafeEquals((Object)(s = items[i]), (Object)item)) {
				this.combo.select(i);
				return;
			}
		}

		this.combo.setText(item);
	}

	public void setVisibleCount(int charCount) {
		WidgetUtils.setComboWidthChars(charCount, this.combo);
	}

	public final void setItems(List items, boolean selectFirst) {
		if (items == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.getNotifier().acquire();

		try {
			// The caret offset and the normalized text are captured before the items are replaced,
			// so they can be restored afterwards.
			int caretPosition = this.combo.getCaretPosition();
			String oldValue = this.getValueOrNull();
			this.combo.setItems((String[])items.toArray(new String[items.size()]));
			if (selectFirst) {
				// With selectFirst and items ["a","b"], the text becomes "a". With an empty list,
				// the value is reread after the swap instead of using the earlier one.
				oldValue = items.size() > 0?(String)items.get(0):this.getValueOrNull();
			}

			// A null value becomes empty text.
			oldValue = StringUtils.nullToEmpty(oldValue);
			this.combo.setText(oldValue);
			// An empty selection at the old offset puts the caret back without selecting any text.
			this.combo.setSelection(new Point(caretPosition, caretPosition));
		} finally {
			// Release runs in finally, so a failure during the swap still releases the notifier.
			this.getNotifier().release();
		}

	}

	public final void addItem(String item) {
		if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.combo.add(item);
	}

	@Override
	public final Control getFocusControl() {
		Combo combo;
		if ((combo = this.combo) == null) throw new IllegalStateException("@NotNull method must not return null");
		return combo;
	}
}

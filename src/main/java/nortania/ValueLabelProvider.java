/*
 * Table column that shows each accelerator entry's own key stroke text, or null when the entry has
 * no key stroke.
 */
package nortania;

import com.miratra.sync.gui.KeyStroke;

final class ValueLabelProvider extends AbstractTextColumn {
	ValueLabelProvider(final AcceleratorPanel panel, final String text) {
		super(text);
	}

	@Override
	public final String getText(final Object element) {
		final AcceleratorEntry entry = (AcceleratorEntry)element;
		// The cast comes first, so an element of the wrong type throws ClassCastException before
		// this check runs.
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final KeyStroke keyStroke = entry.getKeyStroke();
		if (keyStroke != null) {
			return keyStroke.getText();
		}
		return null;
	}
}

/*
 * Table column that shows, for each accelerator entry, the shortcut its action has in the panel's
 * entries map, but only when that shortcut differs from the entry's own.
 */
package nortania;

import com.miratra.sync.gui.KeyStroke;

final class DiffLabelProvider extends AbstractTextColumn {
	private AcceleratorPanel owner;

	DiffLabelProvider(final AcceleratorPanel panel, final String text) {
		super(text);
		owner = panel;
	}

	@Override
	public final String getText(final Object element) {
		final AcceleratorEntry entry = (AcceleratorEntry)element;
		final DiffLabelProvider this2 = this;
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final KeyStroke keyStroke = entry.getKeyStroke();
		final KeyStroke keyStroke2 = (KeyStroke)this2.owner.entries.get(entry.getAction());
		if (CompareUtils.nullSafeEquals(keyStroke, keyStroke2)) {
			return null;
		}
		if (keyStroke2 == null) {
			return "<none>";
		}
		return keyStroke2.getText();
	}
}

/*
 * Path walker that turns each visited action into an accelerator table row, pairing the key with
 * its label text and the key stroke the mapping holds for it.
 */
package nortania;

import java.util.List;

final class ItemCollector extends PathMenuEntry {
	private List items;
	private KeyMapping mapping;

	ItemCollector(final AcceleratorPanel panel, final KeyStrokeFormatter labeler, final List items, final KeyMapping mapping) {
		super(labeler);
		this.items = items;
		this.mapping = mapping;
	}

	@Override
	protected final void addEntry(final String s, final SettingKey key) {
		this.items.add(new AcceleratorEntry(key, this.mapping.keyStrokeFor(key), s));
	}
}

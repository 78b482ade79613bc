/*
 * Wraps a TreeModel so that index i gives both the ItemGroup and the label text of the same item,
 * with size taken straight from the model. Besides single lookups it copies all labels or all item
 * levels into arrays, and forwards the modification count, line refresh and disposal check to the
 * model.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * This class exposes the items of an TreeModel both as ItemGroups and as text labels, always
 * using the same indices.
 */
public final class TextLines implements ItemList2, LabelProvider2 {
	private final TreeModel source;

	public TextLines(@NotNull TreeModel source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.source = source;
		}
	}

	@Override
	public final ItemGroup get(int index) {
		return (ItemGroup) this.source.get(index);
	}

	@Override
	public final int size() {
		return this.source.size();
	}

	@NotNull
	@Override
	public final String getLabel(int index) {
		String text = this.source.getLabel(index);
		// Unlike getAllText, which stores labels as they come, a null label here throws
		// IllegalStateException.
		if (text == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return text;
		}
	}

	public final long getTimestamp() {
		return this.source.getModificationCount();
	}

	public final void setModified(boolean modified) {
		this.source.refreshLines(modified);
	}

	public final String[] getAllText() {
		String[] texts = new String[this.source.size()];

		for (int i = 0; i < texts.length; ++i) {
			texts[i] = this.source.getLabel(i);
		}

		return texts;
	}

	public final int[] getRangeStarts() {
		int[] levels = new int[this.source.size()];

		for (int i = 0; i < levels.length; ++i) {
			ItemGroup block = (ItemGroup) this.source.get(i);
			int level = block.getLevel();
			// Levels must be zero or more; a negative level fails this assertion before it is
			// stored.
			GuiUtils.assertTrue(level >= 0);
			levels[i] = level;
		}

		return levels;
	}

	public final boolean isRootDisposed() {
		return this.source.isRootDisposed();
	}
}

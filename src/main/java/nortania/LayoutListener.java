/*
 * Highlight listener that makes the editor it was built with refresh its colors whenever a change
 * is reported.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LayoutListener implements HighlightListener {

	private TreeModel editor;

	LayoutListener(TreeModel editor) {

		this.editor = editor;
	}

	@Override
	public final void onChange(@NotNull TreeModel changed) {

		editor.refreshColors();
	}
}

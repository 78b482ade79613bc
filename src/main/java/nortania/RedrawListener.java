/*
 * One listener for token, selection and highlight changes that redraws the editor text widget; on
 * highlight changes it also forces an immediate update and repaints the separator.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class RedrawListener implements TokensListener, SelectionListener2, HighlightListener {

	private TreeModel editor;

	RedrawListener(TreeModel editor) {

		this.editor = editor;
	}

	@Override
	public final void accept(SyntaxTokens tokens) {

		editor.getTextWidget().redraw();
	}

	@Override
	public final void onChange(@NotNull TreeModel changed) {

		editor.getTextWidget().redraw();
		editor.getTextWidget().update();
		editor.getSeparator().redraw();
	}

	@Override
	public final void onChanged(ItemList2 focused, boolean onchanged) {

		editor.getTextWidget().redraw();
	}
}

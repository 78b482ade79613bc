package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Redraws the text on token, selection or highlight changes; highlight changes also refresh the
 * ruler.
 */
final class RedrawListener implements TokensListener, SelectionListener2, HighlightListener {

	private TreeModel editor;

	RedrawListener(TreeModel editor) {

		this.editor = editor;
	}

	@Override
	public final void accept(SyntaxTokens tokens) {

		editor.getStyledText().redraw();
	}

	@Override
	public final void onChange(@NotNull TreeModel changed) {

		editor.getStyledText().redraw();
		// Forces the paint now so the ruler refresh sees current text.
		editor.getStyledText().update();
		editor.refreshRuler();
	}

	@Override
	public final void onChanged(ItemList2 focused, boolean onchanged) {

		editor.getStyledText().redraw();
	}
}

package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Routes StyledText events to the editor.
 */
final class EditorEventListener implements Listener {

	private TextColorProvider listener;

	private TreeModel editor;

	EditorEventListener(TreeModel editor, TextColorProvider foreground) {

		this.editor = editor;
		listener = foreground;
	}

	@Override
	public final void handleEvent(Event event) {

		switch (event.type) {

			// Event 11 is Resize: redraw, drop cached lines and refresh caret and numbers.
			case 11:
				editor.textWidget.redraw();
				TreeModel.fitSeparatorHeight(editor);
				editor.updateScrollBars();
				editor.refreshColors();
				break;

			case 16:
			case 15:

				int line = editor.textWidget.getLineAtOffset(editor.textWidget.getCaretOffset());
				// Both event 16 and 15 move the caret to its line; only 15 passes true.
				TreeModel.colorCaretLine(editor, line, true, event.type == 15);
				break;

			case 12:
				if (editor.disposeAction != null)
					editor.disposeAction.run();

				TextColorProvider foregroundColor = listener;
				break;
		}
	}
}

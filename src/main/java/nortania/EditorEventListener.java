package nortania;

import org.eclipse.swt.SWT;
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

			// Resize: redraw, drop cached lines and refresh caret and numbers.
			case SWT.Resize:
				editor.textWidget.redraw();
				TreeModel.fitSeparatorHeight(editor);
				editor.updateScrollBars();
				editor.refreshColors();
				break;

			case SWT.FocusOut:
			case SWT.FocusIn:

				int line = editor.textWidget.getLineAtOffset(editor.textWidget.getCaretOffset());
				// Both FocusOut and FocusIn move the caret to its line; only FocusIn passes true.
				TreeModel.colorCaretLine(editor, line, true, event.type == SWT.FocusIn);
				break;

			case SWT.Dispose:
				if (editor.disposeAction != null)
					editor.disposeAction.run();

				TextColorProvider foregroundColor = listener;
				break;
		}
	}
}

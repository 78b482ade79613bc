/*
 * On any selection event, invalidates the editor text widget's whole client area; the false
 * argument leaves child controls out of the redraw.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;

final class ScrollRedrawListener extends SelectionAdapter {

	private TreeModel editor;

	ScrollRedrawListener(TreeModel editor) {

		super();
		this.editor = editor;
	}

	@Override
	public final void widgetSelected(SelectionEvent evt) {

		Rectangle area;
		editor.textWidget.redraw(0, 0, (area = editor.textWidget.getClientArea()).width, area.height, false);
	}
}

/*
 * Drop target for a Text: the dropped path replaces the text's contents, is fully selected, and
 * the field takes focus.
 */
package nortania;

import org.eclipse.swt.widgets.Text;

final class TextDropTarget extends FileDropTarget {
	private final Text text;

	TextDropTarget(Text text, boolean allowFiles, boolean allowFolders) {
		super(text, allowFiles, allowFolders);
		this.text = text;
	}

	@Override
	protected final void onPath(String path) {
		this.text.setText(path);
		this.text.selectAll();
		this.text.setFocus();
	}
}

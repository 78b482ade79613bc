/*
 * Mouse-down handler that empties the owning hinted row's text field by setting its text to an
 * empty string.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ClearClickListener extends MouseAdapter {
	private HintedTextRow owner;

	ClearClickListener(HintedTextRow hintedTextRow) {
		this.owner = hintedTextRow;
	}

	public final void mouseDown(MouseEvent e) {
		this.owner.text.setText("");
	}
}

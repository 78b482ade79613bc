/*
 * Mouse-down handler that opens the owning row's dropdown menu below its left icon label, reading
 * both widgets from the row each time it fires.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

import com.miratra.sync.gui.ControlFactory;

final class BrowseClickListener extends MouseAdapter {
	private HintedTextRow owner;

	BrowseClickListener(HintedTextRow hintedTextRow) {
		this.owner = hintedTextRow;
	}

	public final void mouseDown(MouseEvent e) {
		ControlFactory.showMenuBelowControl(this.owner.leftIconLabel, this.owner.dropdownMenu, false);
	}
}

/*
 * On a default selection whose detail is ICON_SEARCH, which SWT reports for a click on a search
 * field's search icon, opens the owner's dropdown menu below its text.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EnterKeyListener extends SelectionAdapter {
	private HintTextInput owner;

	EnterKeyListener(final HintTextInput owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetDefaultSelected(final SelectionEvent event) {
		if (event.detail == SWT.ICON_SEARCH)
			ControlFactory.showMenuBelowControl(owner.text, owner.dropdownMenu, false);
	}
}

/*
 * Group refreshable bound to one button of a RadioGroup. When that button is selected, it finds
 * the entry holding the same button, stores that entry's value as the group value and fires a
 * change; deselection does nothing.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

final class RadioSelectionListener implements com.miratra.sync.gui.Refreshable
{
	private Button button;
	private RadioGroup group;


	RadioSelectionListener( RadioGroup group, Button button )
	{
		this.group = group;
		this.button = button;
	}


	@Override
	public final void refresh()
	{
		if ( button.getSelection() )
		{
			for ( Object entry0 : group.entries )
			{
				RadioEntry entry = (RadioEntry) entry0;

				if ( entry.getButton() == button )
				{
					group.value = entry.getValue();
					group.fireChanged();
					return;
				}
			}
		}
	}
}

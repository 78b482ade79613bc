/*
 * Group refreshable for one CheckBoxField. On each refresh it logs the selection, with the label
 * and shell, when the field's button is selected, then fires the field's change whether or not the
 * button is selected.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

final class CheckBoxSelectionListener implements com.miratra.sync.gui.Refreshable
{
	private CheckBoxField owner;
	private String label;


	CheckBoxSelectionListener( CheckBoxField owner, String label )
	{
		this.owner = owner;
		this.label = label;
	}


	@Override
	public final void refresh()
	{
		if ( owner.button.getSelection() )
		{
			Shell shell = owner.button.getShell();
			LogPriority log = Action2.getLogger();
			log.log( LogManager.getLogger( "q.radioButton" ), "radio button '" + label + "' selected in " + DebugUtils.toDebugString( shell ) );
		}
		owner.fireChanged();
	}
}

/*
 * SWT modify listener that fires the owning text field's change event on every text modification.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class TextModifyListener implements ModifyListener
{
	private AbstractTextField owner;


	TextModifyListener( AbstractTextField owner )
	{
		this.owner = owner;
	}


	public final void modifyText( ModifyEvent event )
	{
		owner.fireChanged();
	}
}

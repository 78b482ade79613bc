/*
 * Pairs a radio button with the value it stands for, as stored in RadioGroup.entries. The enabled
 * flag is set true in the constructor, and nothing here changes it.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

final class RadioEntry
{
	private final Button button;
	private final Object value;
	private boolean enabled;


	public RadioEntry( Button button, Object value )
	{
		if ( button == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		enabled = true;

		this.button = button;
		this.value = value;
	}


	public final Button getButton()
	{
		return button;
	}


	public final Object getValue()
	{
		return value;
	}


	public final boolean isEnabled()
	{
		return enabled;
	}
}

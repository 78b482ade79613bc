/*
 * Wraps a ButtonControlHelper action that carries the icon and name, so activating that action
 * calls the subclass's buildButton. createButton makes the SWT button from the action and stores
 * it. getButton throws IllegalStateException until createButton has run.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class ButtonControl
{
	protected abstract void buildButton();

	/**
	 * Built in the constructor and shared by every button createButton makes, so visibility set
	 * through it applies to whichever button was built from it.
	 */
	private final Action2 peer;
	private Button button;


	public ButtonControl( Image icon, String name )
	{
		if ( icon == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( name == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		peer = new ButtonControlHelper( this );
		peer.setIcon( icon );
		peer.setName( name );
	}


	public final void setVisible( boolean visible )
	{
		peer.setVisible( visible );
	}


	public final Button getButton()
	{
		Button button0 = button;
		if ( button0 == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return button0;
	}


	public final Button createButton( Composite parent )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// Each call replaces the stored button with a new one built from the same action.
		button = GuiUtils.createDefaultButton( peer, parent );

		Button button0 = button;
		if ( button0 == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return button0;
	}
}

/*
 * Editor backed by a single radio button in a shared RadioButtonGroup. The button is created
 * inside the composite returned by the ParentProvider, and the control that provider wraps it in
 * is what getMainControl returns. A CheckBoxSelectionListener registered on the group calls
 * fireChanged on every group refresh. fireChanged sets notifying, so selectButton does nothing
 * while listeners run. updateGroup enables or disables several fields together.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CheckBoxField extends EditorBase
{
	private final EnableGroup changeNotifier;
	/**
	 * The group the button belongs to; selectButton selects through it, and this field's listener
	 * is registered on it.
	 */
	private final com.miratra.sync.gui.RadioButtonGroup buttonGroup;

	final Button button;
	private final Control wrapper;
	/**
	 * True only while fireChanged runs; the finally block clears it even when a listener throws.
	 */
	private boolean notifying;


	public static void updateGroup( boolean enabled, CheckBoxField... checkBoxFields )
	{
		if ( enabled )
		{
			for ( CheckBoxField item : checkBoxFields )
			{
				item.setEnabled( true );
			}
		}
		else
		{
			// disable the unselected fields before the selected ones
			for ( CheckBoxField item : checkBoxFields )
			{
				if ( !item.button.getSelection() )
				{
					item.setEnabled( false );
				}
			}

			for ( CheckBoxField item : checkBoxFields )
			{
				if ( item.button.getSelection() )
				{
					item.setEnabled( false );
				}
			}
		}
	}


	public CheckBoxField( String mnemonic, com.miratra.sync.gui.RadioButtonGroup buttonGroup, Composite parent )
	{
		// The public form uses IdentityParentProvider, so the button itself becomes the main
		// control.
		this( mnemonic, buttonGroup, new IdentityParentProvider(), parent );
		if ( mnemonic == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( buttonGroup == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
	}


	private CheckBoxField( String mnemonic, com.miratra.sync.gui.RadioButtonGroup buttonGroup, ParentProvider decorator, Composite parent )
	{
		super();
		changeNotifier = new EnableGroup();
		if ( mnemonic == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( buttonGroup == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( decorator == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		this.buttonGroup = buttonGroup;

		// wrapComposite runs before the button exists and wrapControl runs after it.
		// LabelledContainer needs this order so its hidden label is the container's first child.
		button = com.miratra.sync.gui.ClientAreaWrapper.createRadioButton( mnemonic, buttonGroup, decorator.wrapComposite( parent ) );
		EditorBase.bind( this, button );

		wrapper = decorator.wrapControl( button );

		// The listener sees every refresh of the group, so this field fires on both selection and
		// deselection of its button.
		buttonGroup.addRefreshable( new CheckBoxSelectionListener( this, mnemonic ) );
	}


	@Override
	public final Control getPrimaryControl()
	{
		return null;
	}


	@Override
	public final Control getMainControl()
	{
		final Control wrapper = this.wrapper;
		if ( wrapper == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return wrapper;
	}


	@Override
	protected final void updateState()
	{
		// Enablement goes through changeNotifier, the same object that holds the listeners added
		// by addListener.
		changeNotifier.setEnabled( button, isEnabled() );
	}


	@Override
	public final void applyLayout( MnemonicAssigner remover )
	{
		if ( remover == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		remover.addButton( button );
	}


	@Override
	protected final void fireChanged()
	{
		notifying = true;
		try
		{
			super.fireChanged();
		}
		finally
		{
			notifying = false;
		}
	}


	public final boolean isSelected()
	{
		return button.getSelection();
	}


	public final void selectButton()
	{
		// Ignored during fireChanged, so a listener reacting to this field's change cannot
		// reselect the button while notification is in progress.
		if ( notifying )
		{
			return;
		}
		buttonGroup.select( button );
	}


	final void addListener( ChangeListener3 updater )
	{
		if ( updater == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		changeNotifier.addListener( updater );
	}
}

/*
 * Radio-button editor that maps each option to a value. The factories choose the layout:
 * createPlain lays buttons out horizontally and compares values with the given equivalence, while
 * createSpaced stacks them vertically with the item heights and HashingEquivalence.IDENTITY.
 * addOption creates each button in the group's container, places it through the layout and
 * registers a RadioSelectionListener, which copies the selected entry's value into value and fires
 * a change. setValue works the other way, selecting the button of the first entry whose value
 * matches.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RadioGroup extends LabeledControl
{
	private final EnableGroup changeNotifier;

	/**
	 * Holds RadioEntry objects in insertion order; it is package-visible because
	 * RadioSelectionListener searches it.
	 */
	final List entries;
	private final com.miratra.sync.gui.RadioButtonGroup selectionListeners;
	private final Composite container;
	private final ButtonLayout layout;
	private final Equivalence valueComparator;
	/**
	 * The current value, written by setValue, by addOption for the first entry, and by
	 * RadioSelectionListener.
	 */
	Object value;


	public static RadioGroup createPlain( final String mnemonic, HashingEquivalence valueComparator, Composite parent )
	{
		if ( valueComparator == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		return new RadioGroup( mnemonic, false, valueComparator, null, parent );
	}


	public static RadioGroup createSpaced( final String mnemonic, ItemList itemHeights, Composite parent )
	{
		if ( itemHeights == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		return new RadioGroup( mnemonic, true, HashingEquivalence.IDENTITY, itemHeights, parent );
	}


	protected RadioGroup( final String mnemonic, boolean expandLines, Equivalence valueComparator, ItemList itemHeights, Composite parent )
	{
		super( mnemonic, parent );
		changeNotifier = new EnableGroup();
		entries = new ArrayList();
		selectionListeners = new com.miratra.sync.gui.RadioButtonGroup();
		if ( valueComparator == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
		}

		this.valueComparator = valueComparator;

		container = com.miratra.sync.gui.ClientAreaWrapper.wrap( parent );
		if ( expandLines )
		{
			layout = new VerticalRadioLayout( container, itemHeights );
		}
		else
		{
			layout = new HorizontalRadioLayout( container );
		}
	}


	@Override
	public final Control getMainControl()
	{
		final Composite container = this.container;
		if ( container == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return container;
	}


	@Override
	protected final void updateState()
	{
		boolean isEnabled = isEnabled();

		getPrimaryControl().setEnabled( isEnabled );
		for ( Object entry0 : entries )
		{
			RadioEntry entry = (RadioEntry) entry0;

			Button button = entry.getButton();
			// A button is enabled only when both its entry and the group are enabled.
			changeNotifier.setEnabled( button, (entry.isEnabled() && isEnabled) );
		}
	}


	@Override
	public final void refresh()
	{
		Button selected = null;

		getMainControl();
		for ( Object entry0 : entries )
		{
			RadioEntry entry = (RadioEntry) entry0;

			Button button = entry.getButton();
			// The search stops at the first selected button in entry order.
			if ( button.getSelection() )
			{
				selected = button;
				break;
			}
		}

		// focus the selected option, or the whole group if none is selected
		com.miratra.sync.gui.WidgetUtils.focusIfNotFocused( selected != null ? selected : getMainControl() );
	}


	@Override
	public final void applyLayout( MnemonicAssigner remover )
	{
		if ( remover == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		for ( Object entry0 : entries )
		{
			RadioEntry entry = (RadioEntry) entry0;

			Button button = entry.getButton();
			remover.addButton( button );
		}
	}


	public final Object getValue()
	{
		return value;
	}


	public final void setValue( Object value )
	{
		Object value_ = value;
		RadioGroup this_ = this;

		for ( Object entry0 : this_.entries )
		{
			RadioEntry entry = (RadioEntry) entry0;

			Object value2 = entry.getValue();
			// Entries are scanned in order and only the first equivalent one is used; with no
			// match the loop ends and IllegalArgumentException is thrown.
			if ( this_.valueComparator.equivalent( value2, value_ ) )
			{
				Button button = entry.getButton();
				Object value2_ = value;
				Button button_ = button;
				RadioGroup this2 = this_;

				this2.selectionListeners.select( button_ );
				// Stores the argument itself, not the entry's value, and compares by reference.
				// For example, with an equivalence that treats "a" and a new String "a" as equal,
				// passing the new string selects the button, replaces value and fires a change
				// even though the option did not change.
				if ( this2.value != value2_ )
				{
					this2.value = value2_;
					this2.fireChanged();
				}

				return;
			}
		}
		throw new IllegalArgumentException( "Invalid value " + value );
	}


	public final void addEntry( com.miratra.sync.gui.Labeled mapping )
	{
		// The label becomes the button text, and the mapping object itself becomes the option's
		// value.
		addOption( mapping.getLabel(), mapping );
	}


	public final void addOption( String option, Object value )
	{
		Button button = com.miratra.sync.gui.ClientAreaWrapper.createRadioButton( option, selectionListeners, container );
		bind( this, button );
		layout.layoutButton( button );

		selectionListeners.addRefreshable( new RadioSelectionListener( this, button ) );
		// The first button must already be selected when it is created, so the initial value is
		// the first option's value; later options leave value unchanged.
		if ( entries.isEmpty() )
		{
			GuiUtils.assertTrue( button.getSelection() );
			this.value = value;
		}

		RadioEntry mapping = new RadioEntry( button, value );
		entries.add( mapping );
	}
}

/*
 * Base for fields whose value lives in an SWT Text widget that the subclass supplies through
 * getTextWidget. setValue writes the widget and fires a change, and readText reads the widget
 * back. attachListeners adds a TextModifyListener, so edits typed into the widget also fire
 * changes. updateState copies the enabled state onto the optional label and onto the widget.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractTextField extends DelimitedTextField
{
	public abstract Text getTextWidget();


	protected AbstractTextField( String mnemonic, Composite parent )
	{
		super( mnemonic, parent );
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		// Space and tab act as separators; a subclass may replace them after the super call, as
		// WhitespaceTextField does.
		setSeparator( " \t" );
	}


	@Override
	public final void setValue( String value )
	{
		TextWidgets.setText( value, getTextWidget() );
		fireChanged();
	}


	@Override
	protected String readText()
	{
		return getTextWidget().getText();
	}


	@Override
	public final Control getFocusControl()
	{
		final Text text = getTextWidget();
		if ( text == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return text;
	}


	@Override
	protected final void attachListeners()
	{
		Text text = getTextWidget();
		text.addModifyListener( new TextModifyListener( this ) );
	}


	@Override
	public final void refresh()
	{
		Text text = getTextWidget();
		TextWidgets.prepareForFocus( text );
		super.refresh();
	}


	@Override
	public boolean hasChanges()
	{
		// True here; LimitedTextField overrides this method and reads this version once as its
		// initial editable flag.
		return true;
	}


	@Override
	protected final void updateState()
	{
		boolean isEnabled = isEnabled();
		if ( label != null )
		{
			label.setEnabled( isEnabled );
		}
		getTextWidget().setEnabled( isEnabled );
	}
}

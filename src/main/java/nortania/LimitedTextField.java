/*
 * Text field whose widget is created as a search text, single or multi line, directly in the
 * parent. Its editable flag starts as the base class's hasChanges result, which is true, and this
 * class's hasChanges reports that flag; clearDefaultEditable sets it to false. ensureText returns
 * the widget after getMainControl's null check, and the limit and width setters go through
 * ensureText.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class LimitedTextField extends AbstractTextField
{
	private final Text text5;
	private boolean editable;


	public static LimitedTextField createSingleLine( String mnemonic, Composite parent )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		return new LimitedTextField( mnemonic, false, parent );
	}


	public static LimitedTextField createMultiLine( String mnemonic, Composite parent )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		return new LimitedTextField( mnemonic, true, parent );
	}


	public LimitedTextField( String mnemonic, boolean multiLine, Composite parent )
	{
		super( mnemonic, parent );
		// super.hasChanges() calls the AbstractTextField version, which returns true, not the
		// override below.
		editable = super.hasChanges();

		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}

		text5 = com.miratra.sync.gui.ClientAreaWrapper.createSearchText( multiLine, parent );
		bind( this, text5 );
		TextWidgets.installDefaults( text5 );
	}


	@Override
	public final Text getTextWidget()
	{
		// Goes through ensureText, so the widget is null-checked twice before it is returned.
		Text text = ensureText();
		if ( text == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return text;
	}


	@Override
	public final Control getMainControl()
	{
		final Text text = this.text5;
		if ( text == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return text;
	}


	@Override
	public final boolean hasChanges()
	{
		return editable;
	}


	public final Text ensureText()
	{
		getMainControl();
		return text5;
	}


	public final void setTextLimit( int limit )
	{
		Text text = ensureText();
		text.setTextLimit( limit );
	}


	public final void setWidthInChars( int chars )
	{
		// A zero or negative character count fails the assertion before the widget is touched.
		GuiUtils.assertTrue( chars > 0 );
		Text text = ensureText();
		com.miratra.sync.gui.WidgetUtils.setTextWidthChars( chars, text );
	}


	public final void clearDefaultEditable( boolean editable )
	{
		this.editable = false;
	}
}

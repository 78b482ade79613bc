/*
 * Text field around a plain text widget, single or multi line, created directly in the parent.
 * getMainControl and getTextWidget both return that widget, and setTextSize sets the widget's
 * preferred size through ControlMetrics.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class WhitespaceTextField extends AbstractTextField
{
	private final Text text4;


	public WhitespaceTextField( String mnemonic, boolean multiLine, Composite parent )
	{
		this( mnemonic, multiLine, true, parent );
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
	}


	private WhitespaceTextField( String mnemonic, boolean multiLine, boolean hasButtonForMultiLineMode, Composite parent )
	{
		super( mnemonic, parent );
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		// The widget is created after the base constructor returns, so it exists only from this
		// point on.
		text4 = com.miratra.sync.gui.ClientAreaWrapper.createTextField( multiLine, true, parent );
		bind( this, text4 );

		// Runs after the base constructor sets " \t", replacing it so that carriage return and
		// newline also separate values, which a multi-line widget can contain.
		setSeparator( " \t\r\n" );
	}


	@Override
	public final Control getMainControl()
	{
		final Text text = this.text4;
		if ( text == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return text;
	}


	@Override
	public final Text getTextWidget()
	{
		final Text text = this.text4;
		if ( text == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return text;
	}


	public final void setTextSize( Point size )
	{
		if ( size == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		com.miratra.sync.gui.ControlMetrics.setPreferredSize( text4, size );
	}
}

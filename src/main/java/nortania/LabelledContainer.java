/*
 * ParentProvider that inserts a composite between the parent and the wrapped control.
 * wrapComposite creates the container with a LabelLayout and a hidden info-icon label as its first
 * child, so the control created next becomes the second child that the layout expects. wrapControl
 * returns that container in place of the control.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class LabelledContainer implements ParentProvider
{
	Composite container;
	/**
	 * Created invisible; LabelLayout reserves space for it only once it is made visible.
	 */
	Label hiddenLabel;


	@Override
	public final Composite wrapComposite( Composite parent )
	{
		LabelledContainer this_ = this;

		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		this_.container = com.miratra.sync.gui.ClientAreaWrapper.wrap( parent );
		this_.container.setLayout( new LabelLayout( this_ ) );
		Composite container = this_.container;
		this_.hiddenLabel = com.miratra.sync.gui.ClientAreaWrapper.createImageLabel( Icons.getInfoSmallIcon(), container );
		this_.hiddenLabel.setVisible( false );
		Composite container2 = this_.container;
		if ( container2 == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return container2;
	}


	@Override
	public final Control wrapControl( Control item )
	{
		if ( item == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		final Composite container = this.container;
		// wrapComposite must run first; otherwise the container is null and this throws
		// IllegalStateException.
		if ( container == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return container;
	}
}

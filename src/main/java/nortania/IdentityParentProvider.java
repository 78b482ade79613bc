/*
 * ParentProvider that wraps nothing: both methods return their argument unchanged after rejecting
 * null with IllegalArgumentException.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class IdentityParentProvider implements ParentProvider
{
	@Override
	public final Composite wrapComposite( Composite parent )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return parent;
	}


	@Override
	public final Control wrapControl( Control wrapper )
	{
		if ( wrapper == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( wrapper == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return wrapper;
	}
}

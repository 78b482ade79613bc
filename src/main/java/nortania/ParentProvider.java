package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Lets a caller put a control in an extra container: wrapComposite gives the parent to create it
 * in, and wrapControl gives what to lay out.
 */
public interface ParentProvider
{
	Composite wrapComposite( Composite parent );


	Control wrapControl( Control item );
}

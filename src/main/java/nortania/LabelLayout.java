/*
 * SWT layout for a LabelledContainer that holds exactly two children: the hidden info label first
 * and the wrapped control second. Any other child count throws WrappedRuntimeException. The
 * computed size is the sum of the children's preferred widths and the largest preferred height.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

final class LabelLayout extends Layout
{
	private LabelledContainer owner;


	LabelLayout( LabelledContainer owner )
	{
		this.owner = owner;
	}


	protected final Point computeSize( Composite composite, int wHint, int hHint, boolean force )
	{
		// The width and height hints are not used; the result is the children's preferred size
		// alone.
		GuiUtils.assertTrue( composite == owner.container );

		Control[] children = owner.container.getChildren();
		if ( children.length != 2 )
		{
			throw new WrappedRuntimeException( "not more than 2 childs supported" );
		}

		Point result = new Point( 0, 0 );
		Control[] children2 = children;
		int i = 0;
		int j = children2.length;
		while ( i < j )
		{
			Control child = children2[ i ];
			Point preferredSize = com.miratra.sync.gui.ControlMetrics.computeSize( child );
			// The children sit side by side, so widths add and the height is the taller one:
			// children of 100x20 and 16x16 give 116x20.
			result.x += preferredSize.x;
			result.y = Math.max( result.y, preferredSize.y );
			++i;
		}

		return result;
	}


	protected final void layout( Composite composite, boolean arg2 )
	{
		GuiUtils.assertTrue( composite == owner.container );
		Control[] children = owner.container.getChildren();
		if ( children.length != 2 )
		{
			throw new WrappedRuntimeException( "not more than 2 childs supported" );
		}
		GuiUtils.assertTrue( children[ 0 ] == owner.hiddenLabel );
		Control label = children[ 1 ];
		Rectangle clientArea = composite.getClientArea();
		// Example: a 200x30 client area at 0,0 with a 16x16 label puts the label at (184, 7), and
		// the other control gets bounds (0, 0, 184, 30).
		if ( owner.hiddenLabel.getVisible() )
		{
			// the label sits at the right edge, vertically centered
			Point preferredSize = com.miratra.sync.gui.ControlMetrics.computeSize( owner.hiddenLabel );
			int w = preferredSize.x;
			int h = preferredSize.y;
			int x = clientArea.x + clientArea.width - w;
			int y = clientArea.y + (clientArea.height - h) / 2;
			owner.hiddenLabel.setBounds( x, y, w, h );
			label.setBounds( clientArea.x, clientArea.y, x, clientArea.y + clientArea.height );
		}
		else
		{
			// With the label hidden, a 200x30 client area at 0,0 goes entirely to the other
			// control.
			label.setBounds( clientArea.x, clientArea.y, clientArea.x + clientArea.width, clientArea.y + clientArea.height );
		}
	}
}

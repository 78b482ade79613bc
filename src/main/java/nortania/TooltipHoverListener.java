/*
 * Fills a tree tooltip when it is about to show. It finds the node under the point and clears the
 * tooltip if no row is hit. Otherwise it has the factory fill a fresh StyledTextBuilder, which
 * becomes the content.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

import com.miratra.sync.gui.PointCallback;
import com.miratra.sync.gui.StyledTextBuilder;

final class TooltipHoverListener implements PointCallback
{
	private TreeViewBase view;
	private com.miratra.sync.gui.Tooltip tooltip;
	private TreeViewFactory factory;

	TooltipHoverListener( final TreeViewFactory factory, final TreeViewBase view, final com.miratra.sync.gui.Tooltip tooltip )
	{
		this.factory = factory;
		this.view = view;
		this.tooltip = tooltip;
	}

	public final void onShow( final Point loc )
	{
		if ( loc == null )
		{
			throw new IllegalArgumentException( "loc" );
		}

		final NodeHitInfo item = view.getNodeAt( loc );

		if ( item == null )
		{
			tooltip.setContent( (StyledTextBuilder) null );
			return;
		}

		final TreeNode node = item.getNode();

		// A hit that carries no node leaves the current tooltip content unchanged.
		if ( node == null )
			return;

		final StyledTextBuilder popup = new StyledTextBuilder();
		this.factory.initTooltip( node, popup );

		tooltip.setContent( popup );
	}
}

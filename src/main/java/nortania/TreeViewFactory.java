package nortania;

import com.miratra.sync.gui.TrackedEventHandler;
import com.miratra.sync.gui.SettingsCallback;

/**
 * Creates the {@link TreeEventHandler} of a {@link TreeViewBase} and sets up
 * tooltips derived from its tree nodes.
 */

public abstract class TreeViewFactory implements ViewFactory {

	/**
	 * Creates the tooltip for <i>node</i>.
	 */

	public abstract TrackedEventHandler createTooltip( TreeNode node, NodeSelectionAction node2 );

	public abstract void fillTooltip( TreeNode node, NodeSelectionAction node2, SettingsCallback tooltip );

	/**
	 * Fills the tooltip shown for <i>node</i>; does nothing by default.
	 */

	protected void initTooltip( final TreeNode node, final SettingsCallback tooltip ) {
		if ( node == null )
			throw new IllegalArgumentException( "node" );

		if ( tooltip == null )
			throw new IllegalArgumentException( "popup" );
	}

	public final TreeEventHandler createView( final TreeViewBase view ) {
		if ( view == null )
			throw new IllegalArgumentException( "view" );

		// The tooltip is attached to the tree and kept alive by its callback; only the menu
		// handler is returned.
		final TreeMenuHandler menu = new TreeMenuHandler( view, this );
		final com.miratra.sync.gui.Tooltip tooltip = new com.miratra.sync.gui.Tooltip( view.getTree() );

		// 10 * 1000 is 10 seconds, assuming the timeout is in milliseconds.
		tooltip.setTimeout( 10 * 1000 );
		// A gap of one row height keeps the tooltip from covering the hovered row.
		tooltip.setVerticalGap( view.getTree().getItemHeight() );
		tooltip.setCallback( new TooltipHoverListener( this, view, tooltip ) );

		return menu;
	}
}

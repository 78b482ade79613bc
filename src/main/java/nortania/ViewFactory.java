package nortania;

/**
 * Creates the event handler for a tree view.
 */
public interface ViewFactory
{
	
	/**
	 * Creates the {@link TreeEventHandler} for <i>view</i>.
	 */
	
	public TreeEventHandler createView( final TreeViewBase view );
	
}

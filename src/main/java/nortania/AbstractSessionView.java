/*
 * Base for selection filters tied to one ActionGroup session; it rejects null arguments and gives
 * subclasses the session and the session's view as a TableController.
 */
package nortania;

abstract class AbstractSessionView extends SelectionFilter
{
	private final ActionGroup session;

	protected AbstractSessionView( final SelectionState selectionState, final ActionGroup session )
	{
		super( selectionState );

		if ( selectionState == null )
			throw new IllegalArgumentException( "selectionState" );

		if ( session == null )
			throw new IllegalArgumentException( "sessionNode" );

		this.session = session;
	}

	protected final ActionGroup getSessionNode()
	{
		return session;
	}

	protected final TableController getSessionSource()
	{
		return session.getView();
	}
}

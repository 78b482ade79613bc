/*
 * ActionGroup built from a sorted table controller and an item source, adding no behavior of its
 * own.
 */
package nortania;

public final class ComparisonSession extends ActionGroup
{
	public ComparisonSession( final SortedTableController sortedTableController, final ItemSource itemSource )
	{
		super( sortedTableController, itemSource );
	}
}

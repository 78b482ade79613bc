/*
 * Stacks radio buttons in one growing column, each on its own row created with the given spacing
 * list. Every button after the first is preceded by a small-gap row, so three buttons give button,
 * gap, button, gap, button.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

final class VerticalRadioLayout implements ButtonLayout
{
	private final ItemList spacing;
	private final GridBuilder layoutHelper;
	private boolean notFirst;


	public VerticalRadioLayout( Composite parent, ItemList spacing )
	{
		this.spacing = spacing;
		layoutHelper = GridBuilder.forComposite( parent );
		layoutHelper.addGrowColumn();
	}


	@Override
	public final String toString()
	{
		return "vertical";
	}


	@Override
	public final void layoutButton( Button button )
	{
		if ( button == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		int row;
		if ( notFirst )
		{
			layoutHelper.addSmallGapRow();
			row = layoutHelper.addRow( 0, spacing );
		}
		else
		{
			notFirst = true;
			row = layoutHelper.addRow( 0, spacing );
		}
		// Uses the row index returned by addRow, so the gap rows never hold a button.
		layoutHelper.place( button, row, 0, false, true, false, false );
	}
}

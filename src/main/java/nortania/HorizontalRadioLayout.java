package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Places buttons left to right in a single row, with a spacer column between neighbours.
 */
final class HorizontalRadioLayout implements ButtonLayout
{
	private final GridBuilder layoutHelper;
	private boolean notFirst;


	public HorizontalRadioLayout( Composite parent )
	{
		layoutHelper = GridBuilder.forComposite( parent );
		layoutHelper.addRow();
	}


	@Override
	public final String toString()
	{
		return "horizontal";
	}


	@Override
	public final void layoutButton( Button button )
	{
		if ( button == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// No spacer before the first button; each later button adds a wide-margin row (a row, not
		// a column) before its own column, so three buttons use three columns.
		if ( notFirst )
		{
			layoutHelper.addWideMarginRow();
		}
		else
		{
			notFirst = true;
		}
		layoutHelper.place( button, 0, layoutHelper.addColumn(), false, true, false, true );
	}
}

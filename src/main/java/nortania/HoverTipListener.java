/*
 * Supplies the hover tooltip's content for the decorator. A point over no item band sets null
 * content, and a point over one sets a newly built StyledTextBuilder.
 */
package nortania;

import com.miratra.sync.gui.PointCallback;
import com.miratra.sync.gui.StyledTextBuilder;
import org.eclipse.swt.graphics.Point;

final class HoverTipListener implements PointCallback
{
	HoverTipListener(final StyledLineDecorator owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow(final Point widgetLocation)
	{
		if (null == widgetLocation)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Only the y coordinate is used, because each band spans the full client width.
		final TransferHandler markerHit = this.owner.itemAt(widgetLocation.y);

		if (null == markerHit)
		{
			this.owner.hoverTip.setContent((StyledTextBuilder) null);
			return;
		}

		final StyledTextBuilder stbuilder = new StyledTextBuilder();

		this.owner.hoverTip.setContent(stbuilder);
	}

	private StyledLineDecorator owner;
}

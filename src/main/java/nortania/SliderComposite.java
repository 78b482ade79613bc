/*
 * Composite that holds a SliderPanel's inner control and slider; it is created with no style bits,
 * and its computeSize returns the standard Composite result unchanged.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class SliderComposite extends Composite {

	private SliderPanel panel;

	SliderComposite(SliderPanel host, Composite owner, int indent) {

		super(owner, 0);
		panel = host;
	}

	@Override
	public final Point computeSize(int metaWidth, int areaHeight, boolean flag) {

		SliderPanel panel = this.panel;
		return super.computeSize(metaWidth, areaHeight, flag);
	}
}

/*
 * Passes the widget to the BaseWidget constructor together with the fixed values 0 and true.
 */
package nortania;

import com.miratra.sync.gui.BaseWidget;
import org.eclipse.swt.widgets.Widget;

final class RateLimitedWidgetTask extends BaseWidget {
	RateLimitedWidgetTask(final RateLimitedRefresher owner, final int delayMillis, final boolean b, final Widget control) {
		super(0, true, control);
	}
}

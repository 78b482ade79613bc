/*
 * SWT listener that, for any event it gets, passes the stored change listener to the support
 * object's formatter.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ButtonClickListener implements Listener {
	private DateColumnSupport support;
	private com.miratra.sync.gui.ChangeListener target;

	ButtonClickListener(DateColumnSupport support, com.miratra.sync.gui.ChangeListener target) {
		this.support = support;
		this.target = target;
	}

	@Override
	public final void handleEvent(Event event) {
		support.formatter.b(target);
	}
}

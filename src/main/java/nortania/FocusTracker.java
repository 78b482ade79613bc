/*
 * Restores focus to the previously focused control after a mouse click on the slider. SliderPanel
 * attaches it on Linux. While the pointer is over the slider, it watches display-wide FocusIn
 * events and remembers the last focused control other than the slider.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FocusTracker implements Listener {

	private Control lastFocus;

	private SliderPanel panel;

	FocusTracker(SliderPanel owner) {

		panel = owner;
	}

	@Override
	public final void handleEvent(Event event) {

		if (event.type == SWT.FocusIn) {
			if (event.widget != panel.slider)
				lastFocus = (Control) event.widget;

		} else
			if (event.type == SWT.MouseEnter) {
				lastFocus = event.display.getFocusControl();
				// The display filter is added on enter and removed on exit or dispose, so focus is
				// tracked only while the pointer is over the slider.
				event.display.addFilter(SWT.FocusIn, this);

			} else
				if (event.type == SWT.MouseExit || event.type == SWT.Dispose) {
					event.display.removeFilter(SWT.FocusIn, this);

				} else
					if (event.type == SWT.MouseUp && lastFocus != null && !lastFocus.isDisposed())
						lastFocus.setFocus();
	}
}

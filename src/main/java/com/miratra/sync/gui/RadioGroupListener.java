/*
 * Listener shared by all buttons of one RadioButtonGroup. On Selection, it makes the event's
 * button the only selected one. On FocusIn, which is registered only on macOS, it moves the
 * selection to a focused, unselected button when another button held it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Platform;

final class RadioGroupListener implements Listener {

	private RadioButtonGroup owner;

	RadioGroupListener(RadioButtonGroup g){
		owner = g;
	}

	public final void handleEvent(Event event) {
		if (event.type == SWT.Selection) {
			Event evt = event;
			RadioButtonGroup group = owner;
			if (evt == null) {
				throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
			}
			if (!(evt.widget instanceof Button)) {
				return;
			}
			Button button = (Button)evt.widget;
			boolean anyChanged = false;
			for (Object b : group.buttons) {
				Button button2 = (Button)b;
				boolean selected = button2 == button;
				if (button2.getSelection() != selected) {
					button2.setSelection(selected);
					// A change counts only when another button is deselected, so clicking the
					// already-selected button fires nothing.
					if (!selected) {
						anyChanged = true;
					}
				}
			}
			if (!anyChanged) {
				return;
			}
			// On macOS, focus moves to the newly selected button before listeners are notified.
			if (Platform.isMacOs() && !button.isFocusControl()) {
				button.setFocus();
			}
			group.fireChanged();
		} else if (event.type == SWT.FocusIn) {
			Event evt2 = event;
			RadioButtonGroup group2 = owner;
			if (evt2 == null) {
				throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
			}
			if (!(evt2.widget instanceof Button)) {
				return;
			}
			Button button = (Button)evt2.widget;
			// Does nothing if this button is already selected or if no other button is selected;
			// otherwise select flips the selection and fires listeners.
			if (button.getSelection()) {
				return;
			}
			for (Object s : group2.buttons) {
				Button button2 = (Button)s;
				if (button2 != button) {
					if (button2.getSelection()) {
						group2.select(button);
						return;
					}
				}
			}
		}
	}
}

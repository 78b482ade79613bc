/*
 * Keeps a set of radio buttons mutually exclusive in code and notifies Refreshable listeners when
 * the selection changes. add registers a button and hooks a shared RadioGroupListener for
 * selection events, and on macOS also for focus events. select changes the selection
 * programmatically. User clicks, macOS focus changes and select calls all reach fireChanged when
 * they change the selection.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Listener;

import nortania.GuiUtils;
import nortania.Platform;

public final class RadioButtonGroup {

	final List buttons;
	private final List changeListeners;
	private final Listener buttonListener;

	public RadioButtonGroup() {
		buttons = new ArrayList();
		changeListeners = new ArrayList();
		buttonListener = new RadioGroupListener(this);
	}

	/**
	 * Sets only the given button as selected. Listeners fire only if at least one button's state
	 * actually flipped, so selecting the current choice is silent.
	 */
	public final void select(Button button) {
		if (button == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GuiUtils.assertTrue(buttons.contains(button));
		boolean anyChanged = false;
		for (Object b : buttons) {
			Button button2 = (Button)b;
			boolean selected = button2 == button;
			if (button2.getSelection() != selected) {
				button2.setSelection(selected);
				anyChanged = true;
			}
		}
		if (!anyChanged) {
			return;
		}
		fireChanged();
	}

	public final void add(Button button) {
		if (button == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GuiUtils.assertTrue((button.getStyle() & 0x10) != 0);
		GuiUtils.assertTrue((button.getParent().getStyle() & 0x400000) != 0);
		// The first button added starts selected, so a new group begins with a selection.
		if (buttons.isEmpty()) {
			button.setSelection(true);
		}
		buttons.add(button);
		button.addListener(SWT.Selection, buttonListener);
		if (Platform.isMacOs()) {
			button.addListener(SWT.FocusIn, buttonListener);
		}
	}

	/**
	 * Registering the same listener twice fails an assertion; the method returns the List.add
	 * result.
	 */
	public final boolean addRefreshable(Refreshable r) {
		if (r == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GuiUtils.assertTrue(!changeListeners.contains(r));
		return changeListeners.add(r);
	}

	/**
	 * Listeners run in registration order on the calling thread.
	 */
	final void fireChanged() {
		for (Object c : changeListeners) {
			Refreshable refreshable = (Refreshable)c;
			refreshable.refresh();
		}
	}
}

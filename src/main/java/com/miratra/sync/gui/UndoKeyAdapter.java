package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.jetbrains.annotations.NotNull;

/**
 * This listener performs undo (MOD1+Z) and redo (MOD1+Shift+Z) operations.
 *
 * @see UndoStack
 */
final class UndoKeyAdapter
		extends KeyAdapter {

	private UndoStack stack;

	UndoKeyAdapter(@NotNull final UndoStack stack) {
		this.stack = stack;
	}

	@Override
	public final void keyPressed(@NotNull final KeyEvent e) {
		// Only a lowercase z key code with MOD1 held triggers an action; Shift selects redo
		// instead of undo.
		if (e.keyCode != 'z')
			return;
		if ((e.stateMask & SWT.MOD1) == 0)
			return;
		if ((e.stateMask & SWT.SHIFT) == 0)
			stack.undo ();
		else
			stack.redo ();
		// The key is used up here, so the Undo/Redo menu accelerators do not undo a second time.
		e.doit = false;
	}
}

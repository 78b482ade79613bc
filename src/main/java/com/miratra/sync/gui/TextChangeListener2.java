/*
 * Turns each text change event into a TextEdit and records it through the owner's addEdit. The
 * edit holds the start offset, the replaced length (end minus start) and the new text; for
 * example, start 5, end 8 and text "ab" give Edit(5, 3, <ab>).
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * This listener records changes in the buffer.
 *
 * @see UndoStack
 */
final class TextChangeListener2
		implements Listener {

	private UndoableStyledText owner;

	TextChangeListener2(@NotNull final UndoableStyledText owner) {
		this.owner = owner;
	}

	@Override
	public final void handleEvent(@NotNull final Event e) {
		// The owner sets replacing while replaceText applies an undo or redo, so that change is
		// not recorded as a new edit and does not clear the redo list.
		if (owner.replacing)
			return;
		final TextEdit edit = new TextEdit (e.start, e.end - e.start, e.text);
		owner.addEdit (edit);
	}
}

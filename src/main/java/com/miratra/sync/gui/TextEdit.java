package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Objects of this class contain the necessary information to undo/redo
 * a styled text buffer.
 *
 * @see UndoableStyledText
 */
public final class TextEdit {

	/**
	 * Offset and character count of the range to replace, plus the text to put there.
	 */
	final int start;
	final int length;

	@NotNull
	final String text;

	public TextEdit(final int start, final int length, @NotNull final String text) {
		this.start = start;
		this.length = length;
		this.text = text;
	}

	@Override
	public final String toString() {
		return "Edit(" + start + ", " + length + ", <" + text + ">)";
	}
}

package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

import nortania.SynchronizationException;

/**
 * Adds undo/redo capabilities to a given styled text widget: its text changes
 * are recorded and the undo/redo key strokes are handled.
 *
 * @see UndoStack
 */
public final class UndoableStyledText
		extends UndoStack {

	/**
	 * Creates a new undoable styled text component.
	 *
	 * @param textWidget
	 *          The styled text widget to add undo capabilities.
	 */
	public UndoableStyledText(@NotNull final StyledText textWidget) {
		// No practical size limit is set: the undo history is capped only by Integer.MAX_VALUE.
		this (textWidget, Integer.MAX_VALUE);
	}

	/**
	 * Creates a new undoable styled text component.
	 *
	 * @param textWidget
	 *          The styled text widget to add undo capabilities.
	 * @param maxSize
	 *          The maximum numbers of elements in the stack.
	 */
	private UndoableStyledText(@NotNull final StyledText textWidget, final int maxSize) {
		super (maxSize);

		this.textWidget = textWidget;
		textWidget.addKeyListener (new UndoKeyAdapter (this));
		// StyledText-specific event type reporting text changes
		textWidget.addListener (3000, new TextChangeListener2 (this));
	}

	@Override
	@NotNull
	protected final String getText(final int start, final int length) {
		final int charCount = textWidget.getCharCount ();
		final String text;
		try {
			text = textWidget.getTextRange (start, length);
		} catch (IllegalArgumentException e) {
			// Out-of-range offsets are reported together with the widget's character count to aid
			// diagnosis.
			throw new SynchronizationException (start + " " + length + " " + charCount, e);
		}
		return text;
	}

	@Override
	protected final void replaceText(final int start, final int length, @NotNull final String text) {
		// The flag makes TextChangeListener2 ignore the change caused by undo or redo, so it is
		// not recorded as a new edit.
		replacing = true;
		try {
			textWidget.replaceTextRange (start, length, text);
			textWidget.setCaretOffset (start + text.length ());
		} finally {
			replacing = false;
		}
	}

	@NotNull
	private final StyledText textWidget;

	boolean replacing;
}

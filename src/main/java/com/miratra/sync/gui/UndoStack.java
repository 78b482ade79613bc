package com.miratra.sync.gui;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import nortania.GuiUtils;

/**
 * Implements basic capabilities for any components backed by undoable text.
 */
abstract class UndoStack {

	@NotNull
	private static final Pattern wordStartPattern = Pattern.compile ("[\\s&&[^\\n\\r]]*\\S+");
	@NotNull
	private static final Pattern wordEndPattern = Pattern.compile ("\\S+[\\s&&[^\\n\\r]]*");

	private final int maxSize;

	private final java.util.LinkedList undoEdits = new java.util.LinkedList ();
	private final java.util.LinkedList redoEdits = new java.util.LinkedList ();

	@NotNull
	protected abstract String getText(final int start, final int length);

	protected abstract void replaceText(final int start, final int length, @NotNull final String text);

	/**
	 * Creates a new undo stack setting the maximum number of undoable items
	 * buffered.
	 *
	 * @param maxSize
	 *          The maximum numbers of elements in the stack.
	 */
	protected UndoStack(final int maxSize) {
		GuiUtils.assertTrueWithMessage (maxSize >= 0, "Undo stack size must be non-negative.");

		this.maxSize = maxSize;
	}

	/*
	 * Records a text change. Successive edits that together form a single word
	 * are merged into one edit. Recording an edit clears the redo buffer.
	 */
	protected final void addEdit(@NotNull final TextEdit edit) {
		undoEdits.add (edit);

		// combine successive edits adjacent to each other into a single edit
		if (undoEdits.size () > 1) {
			final TextEdit last1 = (TextEdit) undoEdits.get (undoEdits.size () - 2);
			final TextEdit last2 = (TextEdit) undoEdits.getLast ();
			// Two adjacent deletions of a single word are merged. The joined range is read back
			// from the current text.
			if (last1.start + last1.length == last2.start && last1.text.equals ("") && last2.text.equals ("")) {
				final String text = getText (last1.start, (last1.length + last2.length));
				if (wordEndPattern.matcher (text).matches ())
					mergeLastEdit (new TextEdit (last1.start, (last1.length + last2.length), ""));
			} else if (last1.length == 0 && last2.length == 0) {
				// Here last2 was recorded after last1, and its end meets last1's start, as happens
				// with backspace deletions, so last2's text goes in front.
				if (last2.start + last2.text.length () == last1.start) {
					final String text = last2.text + last1.text;
					if (wordStartPattern.matcher (text).matches ())
						mergeLastEdit (new TextEdit (last2.start, 0, text));
				} else if (last1.start == last2.start) {
					final String text = last1.text + last2.text;
					if (wordEndPattern.matcher (text).matches ())
						mergeLastEdit (new TextEdit (last2.start, 0, text));
				}
			}
		}

		// limit undo stack size
		while (undoEdits.size () > maxSize)
			undoEdits.removeFirst ();

		redoEdits.clear ();
	}

	/**
	 * Performs undo.
	 */
	public final void undo() {
		transferEdit (undoEdits, redoEdits);
	}

	/**
	 * Performs redo.
	 */
	public final void redo() {
		transferEdit (redoEdits, undoEdits);
	}

	/**
	 * Gets whether an undo operation can be performed.
	 *
	 * @return True if there is an operation to undo, false otherwise.
	 */
	public final boolean canUndo() {
		return !undoEdits.isEmpty ();
	}

	/**
	 * Gets whether a redo operation can be performed.
	 *
	 * @return True if there is an operation to redo, false otherwise.
	 */
	public final boolean canRedo() {
		return !redoEdits.isEmpty ();
	}

	/**
	 * Clears all undo and redo buffers.
	 */
	public final void clear() {
		undoEdits.clear ();
		redoEdits.clear ();
	}

	private void transferEdit(@NotNull final LinkedList sourceList, @NotNull final LinkedList destList) {
		if (sourceList.isEmpty ())
			return;

		// Every undo or redo pushes the inverse edit, covering the inserted text and holding the
		// replaced text, onto the opposite stack.
		final TextEdit te = (TextEdit) sourceList.removeLast ();
		GuiUtils.assertTrue (te.start >= 0);
		GuiUtils.assertTrue (te.length >= 0);

		final String currentText = getText (te.start, te.length);
		replaceText (te.start, te.length, te.text);
		destList.add (new TextEdit (te.start, te.text.length (), currentText));
	}

	private void mergeLastEdit(@NotNull final TextEdit edit) {
		undoEdits.removeLast ();
		undoEdits.removeLast ();
		undoEdits.add (edit);
	}
}

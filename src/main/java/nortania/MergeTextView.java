package nortania;

import org.eclipse.swt.graphics.Point;

/**
 * Interface for accessing a side of a two-way diff view.
 */
public interface MergeTextView extends LabelProvider2 {
	/**
	 * Undoes the current change.
	 */
	void undo();

	/**
	 * Redoes the last reverted change.
	 */
	void redo();

	/**
	 * Checks whether the current side can undo an edit.
	 *
	 * @return {@code true} if an edit can be undone, else {@code false}.
	 */
	boolean canUndo();

	/**
	 * Checks whether the current side can redo a change.
	 *
	 * @return {@code true} if an undone edit can be redone, else {@code false}.
	 */
	boolean canRedo();

	/**
	 * Cuts the current selection into the clipboard.
	 */
	void cut();

	/**
	 * Copies the current selection into the clipboard.
	 */
	void copy();

	/**
	 * Pastes the current text of the clipboard.
	 */
	void paste();

	/**
	 * Determines the granularity that is supported by the text view
	 * for highlighting or copying differences.
	 *
	 * @return the granularity of the current text view
	 */
	DiffGranularity getGranularity();

	/**
	 * Sets the index of the topmost line that is visible
	 *
	 * @param line the topmost line to scroll to
	 */
	void setTopLine(int line);

	/**
	 * Gets the content of the text view.
	 *
	 * @return the content of the text view
	 */
	String getText();

	/**
	 * Gets the number of characters of the text.
	 *
	 * @return the character count of the text
	 */
	int getCharCount();

	/**
	 * Gets the character positions of the current selection.
	 *
	 * @return the start and end positions of the current selection
	 */
	Point getSelection();

	/**
	 * Sets the current selection to the given character positions.
	 *
	 * @param start first position of the selection
	 * @param end   last position of the selection
	 */
	void setSelection(int start, int end);

	/**
	 * Sets the content of the editor to the given text.
	 *
	 * @param text the text to set in the current text editor
	 */
	void setText(String text);

	/**
	 * Gets the start position of the given line.
	 *
	 * @param line an index within the text lines
	 * @return the first position of the line
	 */
	int getLineStart(int line);

	/**
	 * Gets the end position of the given line.
	 *
	 * @param line an index within the text lines
	 * @return the last position of the line
	 */
	int getLineEnd(int line);
}

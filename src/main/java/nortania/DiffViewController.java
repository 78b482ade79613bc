package nortania;

/**
 * Encapsulates the communication with a text editor component.
 */
public interface DiffViewController {
	/**
	 * Sets the {@link FontFactory} of the {@link DiffViewController}.
	 *
	 * @param document The document to set
	 */
	void setDocument(FontFactory document);

	/**
	 * Sets the line the text cursor should be moved to.
	 *
	 * @param line Index of the caret line
	 */
	void setCaretLine(int line);

	/**
	 * Sets the first visible line.
	 *
	 * @param line First line to be visible
	 */
	void setTopLine(int line);

	/**
	 * Sets whether the {@link DiffViewController} allows editing (by the user).
	 *
	 * @param readOnly should the user be allowed to edit the
	 *                 {@link DiffViewController}
	 */
	void setReadOnly(boolean readOnly);

	/**
	 * Refreshes the controller.
	 */
	void refresh();

	/**
	 * Fetches the {@link MergeTextView} of the {@link DiffViewController}.
	 *
	 * @return {@link MergeTextView}
	 */
	MergeTextView getView();

	/**
	 * Adds a listener to the {@link DiffViewController} of this instance.
	 * <p>
	 * Listeners allow (other) components to react to events in the {@link DiffViewController}.
	 *
	 * @param listener Listener to react to events in the
	 *                 {@link DiffViewController}
	 */
	void addListener(ControllerListener listener);

	/**
	 * Sets whether the content is marked as modified.
	 */
	void setModified(boolean modified);

	/**
	 * Applies the given compare options.
	 */
	void setOptions(CompareOptions2 options);
}

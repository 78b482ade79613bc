package nortania;

/**
 * Told of a click with the first button on the click target of a table cell.
 */
interface ItemClickListener {
	/**
	 * Called once for each such click.
	 */
	void onClick(Object item);
}

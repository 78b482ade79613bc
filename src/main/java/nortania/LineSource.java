package nortania;

/**
 * Can provide a {@link LineList} to its consumer.
 */
public interface LineSource {

	/**
	 * This returns a LineList, each call building its own.
	 */
	LineList getLines();
}

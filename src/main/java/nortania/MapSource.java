package nortania;

import java.util.Map;

/** An adapter between {@link java.util.Map} and {@link ValueHolder2} */

final class MapSource implements ValueHolder2
{

	/**
	 * Keeps the given map itself, so later changes to it are visible through getValue.
	 */
	MapSource (Map map)
	{
		this.map = map;
	} // End of MapSource::MapSource

	/**
	 * Returns null both for a missing key and for a key mapped to null.
	 */
	public final Object getValue (String label)
	{
		return this.map.get (label);
	} // End of MapSource::getValue

	private Map map;

} // End of class MapSource

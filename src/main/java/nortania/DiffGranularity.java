/*
 * Levels at which a text view supports highlighting or copying differences, from none through
 * whole blocks to single characters.
 */
package nortania;

public enum DiffGranularity {
	NONE,
	BLOCKS,
	CHARACTERS;
}

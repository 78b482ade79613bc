/*
 * A DiffPositionIndex subtype that declares no members of its own.
 */
package nortania;

public final class DiffTextComparator extends DiffPositionIndex {

}

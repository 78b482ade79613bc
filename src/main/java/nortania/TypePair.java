/*
 * Holds two persistable objects as a fixed pair, set once at construction.
 */
package nortania;

final class TypePair
{

	TypePair (Persistable oldType, Persistable newType)
	{
		this.first = oldType;
		this.second = newType;
	}

	final Persistable first;
	final Persistable second;

} /* End of class TypePair */

/*
 * Declares two-way lookup between Persistable objects and string names, map views of both
 * directions and an alias map, on top of ValueHolder2.
 */
package nortania;

import java.util.Map;

public interface ObjectNameRegistry extends ValueHolder2
{
	String getName (Persistable value) throws StorageException;

	Persistable getObject (String name) throws StorageException;

	Map getNamesByObject ();

	Map getObjectsByName ();

	Map getAliases ();

} // End of class ObjectNameRegistry

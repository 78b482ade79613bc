/*
 * Keeps settings values in an in-memory map keyed by name, on top of the AbstractSettingsStore
 * built from the given source. The set methods store values through putValue with no type check.
 * The read methods fetch them back through getTyped, which checks the stored object's class
 * against the one requested. A key must be set before it is read; a null value may be stored and
 * reads back as null.
 */
package nortania;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractValueStore extends AbstractSettingsStore
{

	protected AbstractValueStore (ValueHolder2 source)
	{
		super (source);
		this.values = new HashMap ();
	}

	protected final Boolean readBoolean (String key) throws StorageException
	{
		return (Boolean) getTyped (key, Boolean.class);
	}

	protected final Integer readInteger (String key) throws StorageException
	{
		return (Integer) getTyped (key, Integer.class);
	}

	protected final Long readLong (String key) throws StorageException
	{
		return (Long) getTyped (key, Long.class);
	}

	protected final String readString (String key) throws StorageException
	{
		return (String) getTyped (key, String.class);
	}

	public final void setBoolean (String key, Boolean value)
	{
		putValue (key, value);
	}

	public final void setInt (String key, Integer value)
	{
		putValue (key, value);
	}

	public final void setLong (String key, Long value)
	{
		putValue (key, value);
	}

	public final void setString (String key, String value)
	{
		putValue (key, value);
	}

	protected final void onReadError (InvalidStorageException ex)
	{
	}

	protected final Collection getValues ()
	{
		return values.values ();
	}

	protected final Object getTyped (String key, Class clazz) throws StorageException
	{
		// An absent key raises InvalidStorageException. A key stored with null returns null before
		// any class check, so the two cases stay distinct.
		if (!values.containsKey (key))
			throw new InvalidStorageException ("No element found for key '"+ key +"'.");
		Object result = values.get (key);
		if (result == null)
			return null;
		// isInstance also accepts subclasses. For example, readString on a key holding an Integer
		// throws StorageException naming both classes.
		if (!clazz.isInstance (result))
			throw new StorageException ("Object for key '"+ key +"' of class '"+ clazz.getName () +
					"' expected, but class '"+ result.getClass () +"' found.");
		return result;
	}

	protected final void putValue (String key, Object value)
	{
		values.put (key, value);
	}

	private final Map values;

} // End of class AbstractValueStore

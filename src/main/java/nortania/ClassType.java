/*
 * Type matcher for one exact Java class, registered under its name in
 * SerializationTypes.typesByName at construction.
 */
package nortania;

final class ClassType implements TypeMatcher
{

    ClassType (String name, Class clazz)
    {
        this.name = name;
        this.javaClass = clazz;
        SerializationTypes.typesByName.put (name, this);
    }

    public final boolean matches (Object value)
    {
		if (value != null)
        {
			// Uses exact class equality, so a subclass instance fails, while null always matches.
			if (value.getClass () != this.javaClass)
				return false;
		}
        return true;
    }

    public final String toString ()
    {
        return this.name;
    }

    private final String name;

    private final Class javaClass;

} // End of class ClassType

/*
 * Type descriptor that matches every value, null included, and registers itself under its name in
 * SerializationTypes.typesByName when constructed.
 */
package nortania;

final class AnyType implements TypeDescriptor
{

    AnyType (String name)
    {
        this.name = name;
        SerializationTypes.typesByName.put (name, this);
    }

    public final boolean matches (Object value)
    {
        return true;
    }

    public final String toString ()
    {
        return this.name;
    }

    private final String name;

} // End of class AnyType

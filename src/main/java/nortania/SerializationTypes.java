/*
 * Registry of named type matchers used in serialization. Each constant registers itself under its
 * name in typesByName while being constructed, and findByName looks it up, returning null for an
 * unknown name.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public final class SerializationTypes
{

    /**
     * Must stay declared above the constants, because static initializers run in source order and
     * each constructor puts into this map.
     */
    final static Map typesByName = new HashMap ();

    public static TypeMatcher findByName (String name)
    {
        return (TypeMatcher) typesByName.get (name);
    }

    public static final TypeMatcher BOOLEAN = new ClassType ("Boolean", Boolean.class);
    public static final TypeMatcher BYTE = new ClassType ("Byte", Byte.class);
    public static final TypeMatcher CHARACTER = new ClassType ("Character", Character.class);
    public static final TypeMatcher DOUBLE = new ClassType ("Double", Double.class);
    public static final TypeMatcher FLOAT = new ClassType ("Float", Float.class);
    public static final TypeMatcher INTEGER = new ClassType ("Integer", Integer.class);
    public static final TypeMatcher LONG = new ClassType ("Long", Long.class);
    public static final TypeMatcher SHORT = new ClassType ("Short", Short.class);
    public static final TypeMatcher STRING = new ClassType ("String", String.class);
    /**
     * OBJECT and REFERENCE both match any value, so code tells them apart only by identity.
     */
    public static final TypeDescriptor OBJECT = new AnyType ("Object");
    public static final TypeDescriptor REFERENCE = new AnyType ("Reference");

} // End of class SerializationTypes

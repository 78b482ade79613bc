package nortania;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * An object for enumeration-like constants. Instances are compared by reference
 * only and are immutable.
 *
 */
public abstract class NamedConstant
{

    /**
     * Returns a list of the values of the public static final fields declared
     * in 'type' whose type is exactly <code>type</code>.
     */
    public static List listConstants(Class type)
    {
        Field[] fields = type.getDeclaredFields();

        List constants = new ArrayList();
        for (Field candidate : fields)
        {
            int modifiers = candidate.getModifiers();
            // Only fields whose declared type is exactly this class are listed; fields declared
            // with a subclass type are left out.
            if (Modifier.isPublic(modifiers)
                    && Modifier.isStatic(modifiers)
                    && Modifier.isFinal(modifiers)
                    && candidate.getType().equals(type))
            {
                Object constant;
                try
                {
                    constant = candidate.get(null);
                } catch (IllegalAccessException e)
                {
                    throw new WrappedRuntimeException();
                }

                constants.add(constant);
            }
        }
        return constants;
    }

    private final String name;

    protected NamedConstant(String name)
    {
        this.name = name;
    }

    /**
     * @return <code>name</code>
     */
    @Override
    public final String toString()
    {
        return name;
    }

    /**
     * Derived classes are not permitted to override this method.
     * @return the object's System.identityHashCode.
     */
    @Override
    public final int hashCode()
    {
        // Hashing by identity matches equals, which compares by reference.
        return System.identityHashCode(this);
    }

    /**
     * Equality in being based on object identity.
     *
     * @return true if and only if <code>other</code>
     * is the same object.
     */
    @Override
    public final boolean equals(Object other)
    {
        return other == this;
    }

    /**
     * @return the name of the constant exactly as specified as parameter in the constructor
     * of the superclass.
     */
    public final String getName()
    {
        return name;
    }
}// NamedConstant

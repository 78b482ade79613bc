package nortania;

public interface TypeMatcher
{
    /**
     * Reports whether the value is acceptable for this type.
     */
    boolean matches (Object o);
} // End of TypeMatcher

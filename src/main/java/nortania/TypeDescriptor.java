package nortania;

/**
 * Marker for matchers usable as write descriptors, like OBJECT and REFERENCE.
 */
public interface TypeDescriptor extends TypeMatcher
{
} // End of TypeDescriptor

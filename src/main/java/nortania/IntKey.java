/*
 * Wraps an int so it can serve as a hash key and be sorted. hashCode is the int itself, equals
 * compares the ints, and compareTo delegates to CompareUtils.compareInts.
 */
package nortania;

public final class IntKey implements Comparable
{
    private final int value;

    public IntKey(int value)
    {
        this.value = value;
    }

    public final int hashCode()
    {
        return value;
    }

    public final boolean equals(Object obj)
    {
        return obj != null && obj instanceof IntKey && value == ((IntKey)obj).value;
    }

    public final int compareTo(Object other)
    {
        // Casting other to IntKey means that comparing with any other type throws
        // ClassCastException.
        return CompareUtils.compareInts(this.value, ((IntKey)other).value);
    }

}

/*
 * Line span given by a start and end, with its length computed as end minus start, for example 10
 * to 15 has length 5. link joins two ranges into a pair that point at each other through getNext.
 */
package nortania;

public final class LineRange
{
    private final int       start;
    private final int       end;
    private LineRange       next;

    public LineRange(final int start, final int end)
    {
        this.start = start;
        this.end = end;
    }

    /**
     * Both sides are overwritten, so a range linked again loses its earlier partner's back-link
     * only on its own side; linking a range with itself makes it its own next.
     */
    public final void link(final LineRange range)
    {
        if (range == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.next = range;
        range.next = this;
    }

    public final int getStart()
    {
        return this.start;
    }

    public final int getEnd()
    {
        return this.end;
    }

    public final int getLength()
    {
        return this.end - this.start;
    }

    public final LineRange getNext()
    {
        return this.next;
    }
}

/*
 * Immutable holder, built once, of the names, offsets and labels arrays plus a highlight flag for
 * syntax highlighting. The constructor rejects null arrays, but it neither checks the arrays
 * against each other nor copies them.
 */
package nortania;

public final class SyntaxTokens
{
    private final String[]     names;
    private final int[]        offsets;
    private final String[]     labels;
    private final boolean      enabled;

    public SyntaxTokens(final String[] dynamicWords, final int[] staticWords, final String[] shortcuts,
            final boolean enableHighlight)
    {
        if (dynamicWords == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        if (staticWords == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        if (shortcuts == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        // The arrays are stored as passed, so the caller and every reader of the getters share the
        // same array objects; mutating one changes what all of them see.
        this.names = dynamicWords;
        this.offsets = staticWords;
        this.labels = shortcuts;
        this.enabled = enableHighlight;
    }

    public final String[] getNames()
    {
        if (this.names == null)
        {
            throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
        }
        return this.names;
    }

    public final int[] getOffsets()
    {
        if (this.offsets == null)
        {
            throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
        }
        return this.offsets;
    }

    public final String[] getLabels()
    {
        if (this.labels == null)
        {
            throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
        }
        return this.labels;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }
}

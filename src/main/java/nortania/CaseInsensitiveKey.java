/*
 * Map key that wraps a string, deciding equality on its TextNormalizer-normalized form while
 * hashing its characters once at construction through the normalizer's mixHash. StringRefCounter
 * uses it as its HashMap key.
 */
package nortania;

final class CaseInsensitiveKey
{
    private static final TextNormalizer hasher = new TextNormalizer(true, true, true);
    private final String                text;
    private final int                   hash;

    public CaseInsensitiveKey(final String s)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.text = s;
        this.hash = computeHash(s);
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if ((obj == null) || (obj.getClass() != this.getClass()))
        {
            return false;
        }
        final CaseInsensitiveKey another = (CaseInsensitiveKey)obj;
        // A differing cached hash rejects the pair early, so both texts are normalized only when
        // the hashes already match.
        if (another.hash != this.hash)
        {
            return false;
        }
        final String a = hasher.normalize(this.text);
        final String b = hasher.normalize(another.text);
        return a.equals(b);
    }

    @Override
    public final int hashCode()
    {
        return this.hash;
    }

    /**
     * Folds each character through the shared normalizer's mixHash, starting from 0; an empty
     * string therefore hashes to 0.
     */
    private static int computeHash(final String s)
    {
        int hash = 0;
        for (int i = 0; i < s.length(); i++)
        {
            final char c = s.charAt(i);
            hash = hasher.mixHash(c, hash);
        }
        return hash;
    }
}

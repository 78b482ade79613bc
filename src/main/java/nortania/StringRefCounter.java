/*
 * Reference counter for strings matched through CaseInsensitiveKey. acquire gives each distinct
 * key a stable integer index and raises its count, and release lowers the count, dropping the
 * entry at zero. Calls must be balanced: release of an unknown key, or one already at zero, fails
 * GuiUtils.assertTrue.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public final class StringRefCounter
{
    /**
     * Each value is a Long with the count in the high 32 bits and the index in the low 32 bits.
     */
    private final Map counts = new HashMap();
    /**
     * Indices only grow; a key dropped after its last release gets a new, higher index when
     * acquired again.
     */
    private int       nextIndex;

    public final int acquire(final String sid)
    {
        final CaseInsensitiveKey key = new CaseInsensitiveKey(sid);
        final long packed;
        final int index;
        final int count;

        final Long currentValue;
        // The first acquire of "Foo" when nextIndex is 3 stores index 3 with count 1; a second
        // acquire of a matching key keeps index 3 and stores count 2.
        if ((currentValue = (Long)this.counts.get(key)) == null)
        {
            // Not mapped yet, handle first reference
            index = this.nextIndex++;
            count = 1;
        }
        else
        {
            // Extract index/count from packed long
            index = (int)(packed = (currentValue).longValue());
            count = (int)(packed >> 32) + 1;
        }

        // Pack to long and set as current value
        final long newValue = pack(index, count);
        this.counts.put(key, new Long(newValue));

        return index;
    }

    public final void release(final String sid)
    {
        final CaseInsensitiveKey key = new CaseInsensitiveKey(sid);
        final boolean ok;
        final long packed;
        final int index;
        final int count;

        final Long currentValue;
        if ((currentValue = (Long)this.counts.get(key)) == null)
        {
            // Not previously mapped
            ok = false;
        }
        else
        {
            // Extract index/count from packed long
            index = (int)(packed = (currentValue).longValue());
            // Shifting right by 32 recovers the count, while the int cast above keeps only the low
            // 32 bits, the index.
            count = (int)(packed >> 32) - 1;
            GuiUtils.assertTrue(count >= 0);

            if (count == 0)
            {
                // Remove completely
                this.counts.remove(key);
            }
            else
            {
                // Pack to long and set as current value
                final long newValue = pack(index, count);
                this.counts.put(key, new Long(newValue));
            }

            ok = true;
        }

        GuiUtils.assertTrue(ok);
    }

    private static long pack(final int index, final int count)
    {
        // Index 3 with count 2 packs to (2 << 32) | 3 = 8589934595; indices start at 0 and grow,
        // so the OR never sign-extends into the count bits.
        return ((long)count << 32) | index;
    }
}

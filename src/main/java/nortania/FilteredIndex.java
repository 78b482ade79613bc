/*
 * Base for a filtered view over either the row indices or the column indices of a SourceTable;
 * subclasses choose which array through selectIndices. retainMatching fills values with the source
 * indices it keeps and indices with their positions in the selected array. count tells how many
 * entries of each array are valid. The constructor sizes both arrays to the full selection.
 */
package nortania;

/**
 * Used to selectively take parts of a source.
 */
abstract class FilteredIndex {
    private final SourceTable owner;
    private final int[] values;
    private final int[] indices;
    private int count;

    protected abstract int[] selectIndices(SourceTable sourceTable);

    protected FilteredIndex(SourceTable sourceTable) {
        owner = sourceTable;
        values = new int[selectIndices(sourceTable).length];
        indices = new int[selectIndices(sourceTable).length];
        count = 0;
    }

    public final int size() {
        return count;
    }

    public final int[] getValues() {
        return values;
    }

    public final int getIndex(int idx) {
        return indices[idx];
    }

    public final void retainMatching(FilteredIndex otherSource, ZeroMatcher matcher) {
        Assert.assertNotNull(matcher);

        int[] selected = selectIndices(owner);
        int[] otherSelected = otherSource.selectIndices(owner);

        SourceTable tab = owner;
        // markers is indexed by source index, so every selected index must be below getLength().
        int[] markers = new int[tab.getLength()];
        byte[] rem = new byte[selected.length];

        // count how often each value occurs in the other source
        for (int i = 0; i < otherSelected.length; ++i) {
            markers[otherSelected[i]]++;
        }

        for (int i = 0; i < selected.length; ++i) {
            // Example: if the other side holds index 7 twice, markers[7] is 2. With
            // ZeroMatcher(true), only entries whose count is 0 are marked for removal, so indices
            // present on both sides survive. With ZeroMatcher(false), nothing is removed.
            if (matcher.matchesZero(markers[selected[i]])) {
                rem[i] = 1;
            }
        }

        for (int i = 0; i < selected.length; ++i) {
            if (rem[i] != 1) {
                values[count] = selected[i];
                indices[count] = i;
                ++count;
            }
        }
    }
}

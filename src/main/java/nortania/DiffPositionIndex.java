/*
 * Maps diff blocks onto rows of a TreeModel and records absolute text offsets for each row's line
 * ranges. setModel must come before rebuild. rebuild walks every block in the first item's owner,
 * in order, and gives each one the run of consecutive model items whose value is that block. The
 * getters read the maps and return null for anything not indexed. shift patches later block
 * positions after one block changes size, so a full rebuild can wait.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiffPositionIndex {
    // Maps from block to its first and end item index.
    private final Map startPositions = new HashMap();
    /**
     * The end is exclusive: it is the index of the first item past the block, so end minus start
     * is the block's item count.
     */
    private final Map endPositions = new HashMap();
    /**
     * Keyed by LineRange. The values are absolute character offsets, filled by rebuild.
     */
    private final Map itemStarts = new HashMap();
    private final Map itemEnds = new HashMap();
    /**
     * Keyed by item index (Integer). Holds the child range list of each item that has one.
     */
    private final Map blockLines = new HashMap();

    /**
     * Null until setModel is called; rebuild dereferences it.
     */
    private TreeModel model;

    final void setModel(@NotNull final TreeModel model) {
        this.model = model;
    }

    public final void rebuild() {
        // All maps are cleared first so blocks and ranges from an earlier model do not survive
        // into this one.
        this.startPositions.clear();
        this.endPositions.clear();
        this.itemStarts.clear();
        this.itemEnds.clear();
        this.blockLines.clear();

        // If the model returns null for item 0, the index stays empty.
        final ItemGroup head = (ItemGroup)this.model.get(0);
        if (head == null) {
            return;
        }

        int itemIndex = 0;

        // This relies on model items being grouped in the same order as the owner's blocks. For
        // blocks A, B, C and items [A, A, C], A gets 0..2, B gets 2..2 (an empty block) and C gets
        // 2..3.
        for (final DiffBlock2 block : (Iterable<DiffBlock2>)((DiffBlock2)head.getValue()).getOwner()) {
            this.startPositions.put(block, itemIndex);

            // itemIndex carries over between blocks. The loop stops at the first item that belongs
            // to another block, which becomes the next block's start.
            while (itemIndex != this.model.size()) {
                final ItemGroup item = (ItemGroup)this.model.get(itemIndex);
                if (item.getValue() != block) {
                    break;
                }

                final List lines = item.getChildren();
                if (lines != null) {
                    this.blockLines.put(itemIndex, lines);

                    // Range offsets are relative to the item's line, so the line's start offset is
                    // added to get absolute offsets.
                    final int itemPosition = this.model.getLineStartOffset(itemIndex);
                    // For example, if the item's line starts at offset 120 and a range covers
                    // 4..9, the range is recorded as 124..129.
                    for (final LineRange line : (List<LineRange>)lines) {
                        // One item has several ranges.
                        this.itemStarts.put(line, itemPosition + line.getStart());
                        this.itemEnds.put(line, itemPosition + line.getEnd());
                    }
                }

                itemIndex++;
            }

            this.endPositions.put(block, itemIndex);
        }
    }

    @Nullable
    public final Integer getStart(final DiffBlock2 block) {
        return (Integer)this.startPositions.get(block);
    }

    @Nullable
    public final Integer getEnd(final DiffBlock2 block) {
        return (Integer)this.endPositions.get(block);
    }

    @Nullable
    public final Integer getItemStart(final LineRange item) {
        return (Integer)this.itemStarts.get(item);
    }

    @Nullable
    public final Integer getItemEnd(final LineRange item) {
        return (Integer)this.itemEnds.get(item);
    }

    @Nullable
    public final List getItems(final int index) {
        return (List)this.blockLines.get(index);
    }

    public final boolean isEmpty() {
        // Starts and ends are always added and removed in pairs, so the two maps must stay the
        // same size.
        GuiUtils.assertTrue(this.startPositions.size() == this.endPositions.size());

        return this.startPositions.isEmpty();
    }

    /**
     * Gives the item count of an indexed block. A null or unindexed block counts as 0.
     */
    public final int getSize(@Nullable final DiffBlock2 change) {
        if (change == null) {
            return 0;
        }

        final Integer start = (Integer)this.startPositions.get(change);
        final Integer end = (Integer)this.endPositions.get(change);

        if (start == null || end == null) {
            return 0;
        }

        return end - start;
    }

    /**
     * Returns the neighbor only when it is empty (see emptyOrNull).
     */
    public final DiffBlock2 getPrevious(@Nullable final DiffBlock2 change) {
        if (change == null) {
            return null;
        }

        return this.emptyOrNull(change.previous());
    }

    /**
     * Like getPrevious, but for the following block: it is returned only if it is indexed and has
     * start equal to end, otherwise null.
     */
    public final DiffBlock2 getNext(@Nullable final DiffBlock2 change) {
        if (change == null) {
            return null;
        }

        return this.emptyOrNull(change.next());
    }

    /**
     * True only for a block that is indexed and spans zero items.
     */
    public final boolean isEmptyBlock(final DiffBlock2 change) {
        return this.emptyOrNull(change) != null;
    }

    // Moves the positions of all indexed following blocks by the size difference.
    public final void shift(final DiffBlock2 change, final int afterStart) {
        // For example, a block of size 3 that becomes 5 gives an adjustment of +2, applied to
        // every indexed later block. The changed block itself is dropped from the index.
        int adjust = afterStart - this.getSize(change);

        // Removal must come after getSize above, which still needs the old start and end.
        this.startPositions.remove(change);
        this.endPositions.remove(change);

        // Walks every later block. Blocks without a start entry are skipped, and their positions
        // are not created.
        DiffBlock2 following = change.next();
        while (following != null) {
            final Integer oldStart = (Integer)this.startPositions.get(following);
            if (oldStart == null) {
                following = following.next();
                continue;
            }

            int start = oldStart;
            // The end entry is assumed to exist because starts and ends are always stored
            // together.
            int end = (Integer)this.endPositions.get(following);

            this.startPositions.put(following, start + adjust);
            this.endPositions.put(following, end + adjust);

            following = following.next();
        }
    }

    private DiffBlock2 emptyOrNull(final DiffBlock2 change) {
        if (change == null) {
            return null;
        }

        final Integer start = (Integer)this.startPositions.get(change);
        final Integer end = (Integer)this.endPositions.get(change);

        // intValue is compared because != on two Integer objects would compare references, not
        // values.
        if (start == null || end == null || start.intValue() != end.intValue()) {
            return null;
        }

        return change;
    }

    /**
     * Instances come only from subclasses.
     */
    protected DiffPositionIndex() {
    }
}

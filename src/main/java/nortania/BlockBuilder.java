/*
 * Turns a two-sided line source into a list of ChangeBlock objects. buildBlocks gets a table and a
 * label provider from the source and runs a TextDiffer over a FilteredSequenceComparator built
 * from them. It then coalesces the raw changes, merges spurious ones through
 * ChangeBlock.removeSpurious, may add gap runs through ChangeBlock.fillGaps, and converts the
 * final ChangeRange list. Cancellation is polled through the SyncCancelable given to the
 * constructor, which goes to both the source and the comparator.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BlockBuilder {
    private static final AppLogger LOG = LogManager.getLogger("sc.compare.sequence");

    private final LineSource2 source;
    private final TextNormalizer normalizer;
    private final SyncCancelable cancelCheck;
    /**
     * Selects whether the differ gets a histogram size cap in buildBlocks.
     */
    private final boolean useLimit;

    /**
     * Public entry point; it turns the histogram size cap on.
     */
    public BlockBuilder(LineSource2 source, TextNormalizer normalizer, SyncCancelable cancelCheck) {
        this(source, normalizer, cancelCheck, true);
    }

    private BlockBuilder(LineSource2 source, TextNormalizer normalizer, SyncCancelable cancelCheck, boolean useLimit) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (normalizer == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (cancelCheck == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.source = source;
            this.normalizer = normalizer;
            this.cancelCheck = cancelCheck;
            this.useLimit = true;
        }
    }

    public final List buildBlocks() throws DiffException {
        LOG.debug("Starting building blocks");
        DigestAlgorithm prepared = this.source.computeDiff(this.cancelCheck);
        SourceTable table = (SourceTable) prepared.getFirst();
        LabelProvider labelProvider = (LabelProvider) prepared.getSecond();
        FilteredSequenceComparator diffSource = new FilteredSequenceComparator(table, labelProvider, new ZeroMatcher(true), this.cancelCheck);

        TextDiffer differ;
        // The cap grows with the total line count to the power 0.4 but never drops below 256:
        // 10,000 lines give about 39, so 256 is used, while 10,000,000 lines give about 630.
        if (this.useLimit) {
            int maxHistogramSize = Math.max(256, (int) Math.pow((double) (table.getLeftCount() + table.getRightCount()),
                    0.4D));
            differ = new TextDiffer(diffSource, diffSource, maxHistogramSize);
        } else {
            differ = new TextDiffer(diffSource, diffSource);
        }

        List difff = differ.diff();
        LOG.debug("Blocks built");
        // Coalescing uses the same table the differ worked on, and it changes the list in place
        // before removeSpurious reads it.
        ChangeListNormalizer normalizer = new ChangeListNormalizer(table);
        normalizer.coalesce(difff);
        List list1 = ChangeBlock.removeSpurious(difff, this.source, normalizer,
                this.normalizer);
        List list2;
        // With both whitespace and case ignored, gap filling is skipped and the merged list is
        // used as it is.
        if (this.normalizer.getIgnoreSpaces() && this.normalizer.getIgnoreCase()) {
            list2 = list1;
        } else {
            list2 = ChangeBlock.fillGaps(list1, this.source, this.normalizer);
        }

        LOG.debug("Blocks refined");
        List list3 = list2;
        if (list2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            list3 = toChangeBlocks(list2);

            if (list3 == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return list3;
            }
        }
    }

    /**
     * Copies each ChangeRange into a ChangeBlock with the same bounds and sameLength false; the
     * add in the loop update runs after the body has read the next element.
     */
    private static List toChangeBlocks(List list) {
        List result = new ArrayList();

        ChangeRange change;
        for (Iterator changeIter = list.iterator(); changeIter.hasNext(); result.add(
                new ChangeBlock(change.getStartA(), change.getEndA(), change.getStartB(), change.getEndB(), false))) {
            change = (ChangeRange) changeIter.next();
        }

        return result;
    }
}

package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * <p>Background task of the three-way compare: diffs the left and the right text each against the
 * base text and passes the change blocks to the handler. If none of the texts has changed in the
 * meantime, the blocks are refined and the inner-line changes of the paired lines are passed on
 * as well.</p>
 * The blocks are ChangeBlocks with the side as A and the base as B.
 */
public final class BlockMergeOperation implements Task {
    final DiffModel model;
    final DiffViewer view;
    private final ResultCallback3 handler;
    private final DiffAlgorithmFactory algorithm;
    private final TextNormalizer normalizer;
    private long leftStamp;
    private long rightStamp;
    private long ancestorStamp;

    public BlockMergeOperation(DiffModel model, DiffViewer view, ResultCallback3 handler, DiffAlgorithmFactory algorithm, TextNormalizer normalizer) {
        this.model = model;
        this.view = view;
        this.handler = handler;
        this.algorithm = algorithm;
        this.normalizer = normalizer;
    }

    @Override
    public final String getName() {
        return "Block-Merge-Operation";
    }

    @Override
    public final void execute(CancelFlag cancelFlag) {
        // The stamps are taken first, so any edit made later makes isUpToDate return false and
        // discards the stale results.
        this.leftStamp = this.model.getLeftDocument().getTimestamp();
        this.rightStamp = this.model.getRightDocument().getTimestamp();
        this.ancestorStamp = this.model.getAncestorDocument().getTimestamp();
        ComparisonTask input = new ComparisonTask(this, this.model.getAncestorDocument());
        SwtUi.runInSwtThread(input);
        // A null left table means the tables were not built, so nothing is passed to the handler.
        if (input.leftTable == null) {
            return;
        }
        // Passed into every builder, so a cancel is noticed during the long diff steps, not only
        // between them.
        SyncCancelable check = () -> {
            if (cancelFlag.isCancelled()) {
                throw new SyncCancelledException();
            }
        };
        try {
            // Each side is diffed against the base on its own, and the two lists are independent.
            List leftBlocks = new BlockBuilder(input.leftTable, this.normalizer, check).buildBlocks();
            List rightBlocks = new BlockBuilder(input.rightTable, this.normalizer, check).buildBlocks();
            // The coarse blocks go out first, so the view can show them before the slower
            // refinement.
            this.handler.onResult(leftBlocks, rightBlocks, this);
            // If any text changed since the stamps were taken, refinement is skipped and only the
            // coarse blocks were sent.
            if (this.isUpToDate()) {
                SimilarityPredicate splitter = this.algorithm.createSplitter();
                // Each side gets its own empty set, so nothing is shared between the two
                // refinements.
                leftBlocks = BlockRefiner.refineBlocks(input.leftTable, leftBlocks, new HashSet(), splitter, check);
                rightBlocks = BlockRefiner.refineBlocks(input.rightTable, rightBlocks, new HashSet(), splitter, check);
                Map leftWords = CompareBlockBuilder.buildLineMap(leftBlocks, input.leftTable, this.algorithm, check);
                Map rightWords = CompareBlockBuilder.buildLineMap(rightBlocks, input.rightTable, this.algorithm, check);
                this.handler.onResultWithMaps(leftBlocks, rightBlocks, leftWords, rightWords, this);
            }
        } catch (DiffException e) {
        }
    }

    /**
     * True while none of the three texts has changed since the task started.
     */
    final boolean isUpToDate() {
        // All three stamps must match. An edit to the base alone also makes the results stale.
        return this.model.getLeftDocument().getTimestamp() == this.leftStamp
            && this.model.getRightDocument().getTimestamp() == this.rightStamp
            && this.model.getAncestorDocument().getTimestamp() == this.ancestorStamp;
    }

    /**
     * Must run on the SWT thread: takes the lines of the side as the left and those of the base as
     * the right side of the table.
     */
    final RangeTable createRangeTable(TextLines side) {
        TextLines ancestor = this.model.getAncestorDocument();
        return new RangeTable(side.getRangeStarts(), ancestor.getRangeStarts(), side.getAllText(), ancestor.getAllText());
    }

    static List getLines(TextLines document) {
        // There is one label per line, in line order.
        List lines = new ArrayList(document.size());
        for (int i = 0; i < document.size(); i++) {
            lines.add(document.getLabel(i));
        }
        return lines;
    }
}

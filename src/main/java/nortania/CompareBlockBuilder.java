package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Background task that builds the compare blocks of the left and right text and passes them
 * to the listener. If neither text has changed in the meantime, the blocks are refined and,
 * for blocks of equal length on both sides, a line-by-line diff is passed on as well.</p>
 */
public final class CompareBlockBuilder implements Task {
    private final CompareBlockListener listener;
    final DiffSession source;
    private final TextNormalizer tracker;
    private final DiffAlgorithmFactory comparator;
    private long lastLeftStamp;
    private long lastRightStamp;

    /**
     * Only blocks that have the same length on both sides are mapped, with line k of A paired to
     * line k of B; the map is keyed by the left line index.
     */
    public static Map buildLineMap(List changeBlocks, LineSource2 model, DiffAlgorithmFactory builder, SyncCancelable cancelCheck) throws DiffException {
        Map map = new HashMap();
        Iterator iterator = changeBlocks.iterator();

        while (true) {
            while (iterator.hasNext()) {
                ChangeBlock change;
                if (!(change = (ChangeBlock) iterator.next()).isSameLength()) {
                    continue;
                }

                int startA = change.getStartA();
                int startB = change.getStartB();
                int length = change.getEndA() - change.getStartA() + 1;
                // Equal length on both sides is required for the pairing by position.
                GuiUtils.assertTrue(length == change.getEndB() - change.getStartB() + 1);

                for (int k = 0; k < length; ++k) {
                    int indexA = startA + k;
                    int indexB = startB + k;
                    List changes = builder.computeDiff(model.getLeftLine(indexA), model.getRightLine(indexB), cancelCheck);
                    map.put(indexA, changes);
                }
            }

            return map;
        }
    }

    public CompareBlockBuilder(CompareBlockListener listener, DiffSession source, TextNormalizer converter, DiffAlgorithmFactory builder) {
        this.listener = listener;
        this.source = source;
        this.tracker = converter;
        this.comparator = builder;
    }

    @Override
    public final String getName() {
        return "Compare-Block-Builder";
    }

    @Override
    public final void execute(CancelFlag progress) {
        try {
            // The stamps are taken first, so any edit made later makes isUnchanged return false and
            // discards the stale results.
            this.lastLeftStamp = this.source.getLeftLines().getTimestamp();
            this.lastRightStamp = this.source.getRightLines().getTimestamp();
            TextDiffModel model;
            if ((model = (TextDiffModel) SwtUi.callInSwtThread(new ComparisonInputTask(this))) != null) {
                CancelCheck check = new CancelCheck(this, progress);
                BlockBuilder builder = new BlockBuilder(model, this.tracker, check);
                List changeBlocks = builder.buildBlocks();
                // Unrefined blocks are sent before refinement, and the refined blocks are sent
                // only if neither text changed in the meantime.
                this.listener.onBlocksChanged(changeBlocks, this);
                if (this.isUnchanged()) {
                    SimilarityPredicate splitter = this.comparator.createSplitter();
                    changeBlocks = BlockRefiner.refineBlocks(model, changeBlocks, new HashSet(), splitter, check);
                    Map aligned = buildLineMap(changeBlocks, model, this.comparator, check);
                    this.listener.onBlocksMapped(changeBlocks, aligned, this);
                }
            }
        } catch (DiffException e) {
        }
    }

    /**
     * Returns true when both texts are still at their recorded stamps.
     */
    final boolean isUnchanged() {
        long oldLeftStamp = this.lastLeftStamp;
        long oldRightStamp = this.lastRightStamp;
        long leftStamp = this.source.getLeftLines().getTimestamp();
        long rightStamp = this.source.getRightLines().getTimestamp();
        return leftStamp == oldLeftStamp && rightStamp == oldRightStamp;
    }
}

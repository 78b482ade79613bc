/*
 * Computes a diff for a preview panel as a background Task and hands the outcome to the panel on
 * the SWT thread. execute reports the path to the sink, compares the files and asks
 * PreviewMatchChecker whether the panel already shows the same text. Only then does it strip line
 * endings, build token ids and a TextDiffModel, and run BlockBuilder, BlockRefiner and
 * CompareBlockBuilder. Each outcome is posted through its own notifier: no result, result,
 * cancellation or failure. The finally block gives the sink null on every path once the try is
 * entered.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ComparePreview implements Task {
    private static final AppLogger LOG = LogManager.getLogger("sc.comparePreview.packet");

    /**
     * The key, comparison, panel and caretMode fields are read by the notifier classes on the UI
     * thread.
     */
    final Object key;
    final FileComparison comparison;
    final ComparePanel panel;
    private final CompareOptions2 options;
    private final PreviewSink sink;
    final CaretPlacement caretMode;

    public ComparePreview(Object key, FileComparison comparison, ComparePanel panel, CompareOptions2 options, PreviewSink sink, CaretPlacement caretMode) {
        this.key = key;
        this.comparison = comparison;
        this.panel = panel;
        this.options = options;
        this.sink = sink;
        this.caretMode = caretMode;
    }

    @Override
    public final String getName() {
        return "Compare-Preview";
    }

    @Override
    public final void execute(CancelFlag cancelFlag) {
        if (cancelFlag == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Called before the try, so the finally block's null follows it.
        this.sink.accept(this.comparison.getInfo());

        try {
            CancelFlag cancel = cancelFlag;
            ComparePreview p = this;
            if (cancel == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            ComparisonResult comparisonResult;
            try {
                comparisonResult = p.comparison.compare(cancel);
            } catch (CancelException ex) {
                return;
            }
            if(comparisonResult == null) {
                SwtUi.runInSwtThread(new PreviewNoResultNotifier(p));
            } else {
                FileComparer fileComparer = comparisonResult.getComparison();
                List leftLines = fileComparer.getLeftExists() ? fileComparer.getLeftLines() : null;
                List rightLines = fileComparer.getRightExists() ? fileComparer.getRightLines() : null;
                // One-element array through which the checker reports back; it stays false when
                // the panel is disposed, so the diff is then still computed.
                boolean[] sameAsTarget = new boolean[1];
                SwtUi.runInSwtThread(new PreviewMatchChecker(p, leftLines, rightLines, sameAsTarget));
                if (!sameAsTarget[0]) {
                    Map lineMap;
                    DiffGranularity leftMode = comparisonResult.getLeftMode();
                    DiffGranularity rightMode = comparisonResult.getRightMode();
                    RepoPath path = p.comparison.getInfo();
                    Object key = p.key;
                    boolean leftBin = fileComparer.getLeftBinary();
                    LineEnding leftEnd = fileComparer.getLeftEncoding();
                    boolean rightBin = fileComparer.getRightBinary();
                    LineEnding rightEnd = fileComparer.getRightEncoding();
                    CompareOptions2 opts = p.options;
                    String name = path.getName();
                    // Wraps the flag so the diff code polls it through SyncCancelable.
                    SyncCancelable checkpoint = new CancelChecker(p, cancel);

                    if (leftMode == null) {
                        throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
                    }
                    if (leftEnd == null) {
                        throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
                    }
                    if (rightMode == null) {
                        throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
                    }
                    if( rightEnd == null) {
                        throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
                    }

                    List refined;

                    // Blocks are built only when both sides have lines and share the same binary
                    // flag; otherwise the state carries no blocks and a null line map.
                    if (leftLines != null && rightLines != null && leftBin == rightBin) {
                        // Line endings are removed in place, so the lists stored in the
                        // ComparisonState hold stripped lines.
                        normalizeLines(leftLines);
                        normalizeLines(rightLines);

                        // One counter serves both sides, so their ids come from a single table.
                        StringRefCounter refCounter = new StringRefCounter();
                        int[] leftIds = toTokenIds(leftLines, refCounter);
                        int[] rightIds = toTokenIds(rightLines, refCounter);
                        String[] leftStrings = (String[]) leftLines.toArray(new String[leftLines.size()]);
                        String[] rightStrings = (String[]) rightLines.toArray(new String[rightLines.size()]);
                        TextDiffModel model = new TextDiffModel(leftIds, rightIds, leftStrings, rightStrings);
                        TextNormalizer normalizer =
                                new TextNormalizer(opts.isIgnoreWhitespace(), opts.isIgnoreWhitespace(), opts.isIgnoreCase());

                        List buildBlocks = new BlockBuilder(model, normalizer, checkpoint).buildBlocks();
                        DiffAlgorithmFactory factory = opts.getTheme().createAlgorithm(opts.isSyncScrolling());
                        SimilarityPredicate splitter = factory.createSplitter();
                        // An empty set means no block is excluded from refinement.
                        refined = BlockRefiner
                                .refineBlocks(model, buildBlocks, new HashSet<>(), splitter, checkpoint);
                        lineMap = CompareBlockBuilder.buildLineMap(refined, model, factory, checkpoint);
                    } else {
                        refined = Collections.emptyList();
                        lineMap = null;
                    }

                    ComparisonState result;
                    result = new ComparisonState(key, leftLines, rightLines, refined, lineMap, leftMode, rightMode, name, name);
                    SwtUi.runInSwtThread(new PreviewResultNotifier(p, result));
                }
            }
        } catch (SyncCancelledException ex) {
            // A cancellation raised inside the diff code shows an empty comparison.
            SwtUi.runInSwtThread(new PreviewEmptyNotifier(this));
        } catch (Throwable e) {
            // Any other failure is logged and then reported to the panel.
            LOG.errorException("", e);
            SwtUi.runInSwtThread(new PreviewFailureNotifier(this, e));
        } finally {
            this.sink.accept(null);
        }
    }

    /**
     * Replaces each element with its stripped form, so the list must be modifiable.
     */
    private static void normalizeLines(List list) {
        for(int i = 0; i < list.size(); ++i) {
            list.set(i, LineList.stripLineEnding((String)list.get(i)));
        }
    }

    /**
     * Maps each line to the id returned by acquire, in line order.
     */
    private static int[] toTokenIds(List list, StringRefCounter ids) {
        int[] tokens = new int[list.size()];

        for(int i = 0; i < list.size(); ++i) {
            tokens[i] = ids.acquire((String)list.get(i));
        }

        return tokens;
    }
}

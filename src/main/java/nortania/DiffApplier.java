package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the two-way comparison of a session in the background and applies the line blocks and the
 * inner-line ranges on the SWT thread. The statics that set the inner-line ranges of lines serve
 * the three-way compare too.
 */
public final class DiffApplier implements CompareBlockListener {
  private final DiffSession session;
  private final Scheduler scheduler;
  /**
   * Only results of this builder are applied; a new start makes older builders stale.
   */
  private CompareBlockBuilder currentBuilder;

  public DiffApplier(@NotNull DiffSession session, @NotNull BugReportOptions executor) {
    if (session == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (executor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.session = session;
      this.scheduler = new TaskScheduler(executor);
    }
  }

  /**
   * Must run on the SWT thread.
   */
  public final void start(@NotNull CompareOptions2 options) {
    SwtUi.checkSwtThread();
    // A new differ and normalizer per run, so options changed since the last run take effect.
    DiffAlgorithmFactory algorithm = options.getTheme().createAlgorithm(options.isSyncScrolling());
    TextNormalizer normalizer = new TextNormalizer(options.isIgnoreWhitespace(), options.isIgnoreWhitespace(), options.isIgnoreCase());
    CompareBlockBuilder builder = new CompareBlockBuilder(this, this.session, normalizer, algorithm);
    synchronized (this) {
      this.currentBuilder = builder;
    }
    // Scheduled outside the lock, so the executor never runs under this object's monitor.
    this.scheduler.schedule(builder);
  }

  /**
   * Drops the scheduled and running comparisons, as when the view is closed.
   */
  public final void cancel() {
    // The builder stays current, but results of cancelled work may still arrive and pass the
    // checks in publish.
    this.scheduler.cancelAll();
  }

  @Override
  public final void onBlocksChanged(List blocks, CompareBlockBuilder builder) {
    publish(blocks, null, builder);
  }

  @Override
  public final void onBlocksMapped(List blocks, Map lineMap, CompareBlockBuilder builder) {
    publish(blocks, lineMap, builder);
  }

  private void publish(List blocks, Map lineMap, CompareBlockBuilder builder) {
    synchronized (this) {
      // Early check, so stale results do not queue work on the SWT thread.
      if (builder != this.currentBuilder) {
        return;
      }
    }
    SwtUi.runInSwtThread(() -> {
      // Checked again on the SWT thread: a newer run or an edit makes the result stale.
      synchronized (this) {
        if (builder != this.currentBuilder) {
          return;
        }
      }
      // A builder that saw changed input, or panes edited since, would give blocks that no longer
      // match the lines.
      if (builder.isUnchanged() && !this.session.hasChanges()) {
        applyResults(this.session, blocks, lineMap);
      }
    });
  }

  /**
   * Rebuilds the linked blocks of both sides from the change blocks (left as A, right as B) and
   * reports the line counts. With a line map, the paired lines of same-length blocks get their
   * inner-line ranges. Must run on the SWT thread.
   */
  public static void applyResults(@NotNull DiffSession session, @NotNull List blocks, @Nullable Map lineMap) {
    SwtUi.checkSwtThread();
    ComparisonView leftText = session.getLeftText();
    ComparisonView rightText = session.getRightText();
    TextLines leftLines = session.getLeftLines();
    TextLines rightLines = session.getRightLines();
    // Both chains are rebuilt from scratch; every line is pointed at a new block below.
    leftText.clear();
    rightText.clear();
    int leftNext = 0;
    int rightNext = 0;
    int added = 0;
    int removed = 0;
    int modified = 0;
    for (ChangeBlock block : (List<ChangeBlock>) blocks) {
      int leftStart = block.getStartA();
      int rightStart = block.getStartB();
      // End is inclusive, so an empty side has end one less than start: start 4, end 3 gives count
      // 0.
      int leftCount = block.getEndA() - leftStart + 1;
      int rightCount = block.getEndB() - rightStart + 1;
      // The unchanged lines before the block.
      if (leftStart > leftNext || rightStart > rightNext) {
        linkBlocks(LineChangeKind.SAME, leftText, leftLines, leftNext, leftStart, rightText, rightLines, rightNext, rightStart);
        clearLineRanges(leftNext, rightNext, leftStart - leftNext, rightStart - rightNext, leftLines, rightLines);
      }
      LineChangeKind kind;
      if (leftCount == 0) {
        kind = LineChangeKind.INSERTED;
        added += rightCount;
      } else if (rightCount == 0) {
        kind = LineChangeKind.DELETED;
        removed += leftCount;
      } else {
        kind = LineChangeKind.MODIFIED;
        // The longer side counts, so 2 lines against 3 add 3 to modified.
        modified += Math.max(leftCount, rightCount);
      }
      linkBlocks(kind, leftText, leftLines, leftStart, leftStart + leftCount, rightText, rightLines, rightStart, rightStart + rightCount);
      // Only same-length blocks pair their lines one to one, so only those get inner-line ranges.
      if (lineMap != null && block.isSameLength()) {
        applyWordRanges(leftStart, rightStart, leftCount, rightCount, lineMap, leftLines, rightLines);
      } else {
        clearLineRanges(leftStart, rightStart, leftCount, rightCount, leftLines, rightLines);
      }
      // Next lines after this block on each side; any gap up to the next block is unchanged.
      leftNext = leftStart + leftCount;
      rightNext = rightStart + rightCount;
    }
    // The unchanged lines after the last block.
    if (leftNext < leftLines.size() || rightNext < rightLines.size()) {
      linkBlocks(LineChangeKind.SAME, leftText, leftLines, leftNext, leftLines.size(), rightText, rightLines, rightNext, rightLines.size());
      clearLineRanges(leftNext, rightNext, leftLines.size() - leftNext, rightLines.size() - rightNext, leftLines, rightLines);
    }
    // Marks the lines as carrying inner-line results only when a line map was applied.
    leftLines.setModified(lineMap != null);
    rightLines.setModified(lineMap != null);
    DiffCountListener listener = session.getListener();
    if (listener != null) {
      listener.onChangeCounts(added, removed, modified);
    }
  }

  /**
   * Gives the paired lines their inner-line ranges from words, which maps a side line to its
   * ChangeRanges (inclusive character ranges, the side as A). Each side range is linked with its
   * base range.
   */
  public static void applyWordRanges(int sideStart, int baseStart, int sideCount, int baseCount, @NotNull Map words, @NotNull TextLines side, @NotNull TextLines base) {
    // Only as many lines as the shorter side are paired; the rest lose their ranges below.
    int count = Math.min(sideCount, baseCount);
    for (int k = 0; k < count; k++) {
      // Keyed by the side line index, boxed to Integer; a missing entry means the line has no
      // inner-line ranges.
      List changes = (List) words.get(sideStart + k);
      ItemGroup sideItem = side.get(sideStart + k);
      ItemGroup baseItem = base.get(baseStart + k);
      if (changes == null) {
        sideItem.setChildren(null);
        baseItem.setChildren(null);
        continue;
      }
      List sideRanges = new ArrayList(changes.size());
      List baseRanges = new ArrayList(changes.size());
      for (ChangeRange change : (List<ChangeRange>) changes) {
        // ChangeRange ends are inclusive and LineRange ends exclusive: characters 3 to 5 become 3
        // to 6.
        LineRange sideRange = new LineRange(change.getStartA(), change.getEndA() + 1);
        LineRange baseRange = new LineRange(change.getStartB(), change.getEndB() + 1);
        sideRange.link(baseRange);
        sideRanges.add(sideRange);
        baseRanges.add(baseRange);
      }
      sideItem.setChildren(sideRanges);
      baseItem.setChildren(baseRanges);
    }
    // Unpaired lines of the longer side, if any, lose stale ranges from an earlier run.
    clearLineRanges(sideStart + count, baseStart + count, sideCount - count, baseCount - count, side, base);
  }

  /**
   * Removes the inner-line ranges of the given lines of both texts.
   */
  public static void clearLineRanges(int sideStart, int baseStart, int sideCount, int baseCount, @NotNull TextLines side, @NotNull TextLines base) {
    // The counts may differ per side; a count of 0 leaves that side untouched.
    for (int k = 0; k < sideCount; k++) {
      side.get(sideStart + k).setChildren(null);
    }
    for (int k = 0; k < baseCount; k++) {
      base.get(baseStart + k).setChildren(null);
    }
  }

  /**
   * Makes a block of the kind on each side, links the two as peers and points the lines from
   * start (inclusive) to end (exclusive) at them.
   */
  private static void linkBlocks(LineChangeKind kind, ComparisonView leftText, TextLines leftLines, int leftStart, int leftEnd, ComparisonView rightText, TextLines rightLines, int rightStart, int rightEnd) {
    // Each side has its own kind: the side holding the lines of a one-sided block is INSERTED,
    // the empty side DELETED; the kind passed in is the right side's.
    LineChangeKind leftKind = kind.isInserted() ? LineChangeKind.DELETED : kind.isDeleted() ? LineChangeKind.INSERTED : kind;
    // Made before the lines are pointed at it, so every line in the range shares one key.
    LinkedBlockKey leftKey = new LinkedBlockKey(leftText, leftKind);
    LinkedBlockKey rightKey = new LinkedBlockKey(rightText, kind);
    leftKey.setPeer(rightKey);
    // End is exclusive; an empty range still makes the keys, so the other side gets a peer.
    for (int i = leftStart; i < leftEnd; i++) {
      leftLines.get(i).setValue(leftKey);
    }
    for (int i = rightStart; i < rightEnd; i++) {
      rightLines.get(i).setValue(rightKey);
    }
  }
}

/*
 * Turns a three-way comparison into merge blocks. start builds a BlockMergeOperation for the
 * current options and schedules it. The result handler later calls publishResult on the SWT thread
 * with the left and right change ranges measured against the base. publishResult walks both range
 * lists together, splitting the base into blocks edited on one side or on both, and checks that
 * the blocks are ordered. It then tags every line of the three documents with its block or with an
 * EQUAL filler, sets word ranges and reports counts. currentTask is shared with the result
 * handler, which drops results from any task other than the latest one started.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DiffController {
   private final DiffModel model;
   private final Scheduler executor;
   private final DiffViewer view;
   private final Runnable onDone;
   /**
    * Read by ResultApplier to skip results once the host is disposed, and by publishResult for its
    * optional count listener.
    */
   final AbstractMergePanel host;
   /**
    * The operation most recently started, or null when start found a missing document;
    * DiffResultHandler2 compares each reporting task against it.
    */
   BlockMergeOperation currentTask;

   public DiffController(DiffModel model, DiffViewer view, Runnable onDone, BugReportOptions monitor, AbstractMergePanel host) {
      if (model == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (view == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (onDone == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else if (monitor == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         this.model = model;
         this.view = view;
         this.onDone = onDone;
         this.host = host;
         this.executor = new TaskScheduler(monitor);
      }
   }

   /**
    * Must run on the SWT thread. If any of the three documents is missing, nothing is scheduled
    * and an empty result is published at once. currentTask is cleared, so a result from an older
    * task still running is dropped.
    */
   public final void start(CompareOptions2 options) {
      SwtUi.checkSwtThread();
      synchronized(this) {
         if (!this.model.isLeftPresent() || !this.model.isRightPresent() || !this.model.isAncestorPresent()) {
            this.currentTask = null;
        	publishResult(new ArrayList(), new ArrayList(), null, null, options);
            return;
         }

         boolean syncScrolling = options.isSyncScrolling();
         DiffAlgorithmFactory algorithm = options.getTheme().createAlgorithm(syncScrolling);
         DiffResultHandler2 handler = new DiffResultHandler2(this, options);
         // Assigned under the lock that start holds on this controller before the task is
         // scheduled, so the task is already current when it reports.
         this.currentTask = new BlockMergeOperation(this.model, this.view, handler, algorithm, new TextNormalizer(options.isIgnoreWhitespace(), options.isSyncScrolling(), options.isIgnoreCase()));
      }

      // Scheduling happens outside the lock; the task reports through the handler built above.
      this.executor.schedule(this.currentTask);
   }

   /**
    * Cancels every task the scheduler holds, not only currentTask.
    */
   public final synchronized void cancel() {
      this.executor.cancelAll();
   }

   /**
    * Must run on the SWT thread. Each RangeCursor's right coordinates are base lines and its left
    * coordinates are that side's lines, as the Range objects built below show. If any pane has
    * unsaved edits, the result is dropped and the buffers keep their old contents.
    */
   final void publishResult(List leftRanges, List rightRanges, Map leftWords, Map rightWords, CompareOptions2 options) {
      SwtUi.checkSwtThread();
      if (this.model.hasChanges()) {
    	  return;
      } else {
         ComparisonView leftBuffer = this.model.getLeftBuffer();
         ComparisonView rightBuffer = this.model.getRightBuffer();
         ComparisonView mergeBuffer = this.model.getMergeBuffer();
         TextLines leftDoc = this.model.getLeftDocument();
         TextLines rightDoc = this.model.getRightDocument();
         TextLines ancestorDoc = this.model.getAncestorDocument();
         leftBuffer.clear();
         rightBuffer.clear();
         mergeBuffer.clear();
         List rightList = rightRanges;
         List leftList = leftRanges;
         List blocks = new ArrayList<>();
         RangeCursor leftCursor = new RangeCursor(leftList);
         RangeCursor rightCursor = new RangeCursor(rightList);

         // Split the base lines into blocks changed on the left side, the right side or both
         while(leftCursor.hasRange() || rightCursor.hasRange()) {
            // Each pass emits one block starting at the earlier of the two cursors' next base
            // positions and advances the cursors past it.
            int lStart = leftCursor.getRightStart();
            int rStart = rightCursor.getRightStart();
            int rightStart;
            int rightEnd;
            int leftEnd;
            int rightL1;
            Range leftRange;
            Range rightRange;
            Range baseRange;
            int leftL0;
            // Left-only block: the left change starts earlier in the base, or the right list is
            // used up. It ends at the left range's end or at the line before the right range
            // starts, whichever comes first. For example, left base 3..7 and right base 6..9 give
            // base 3..5, three lines, and the right side's lines for that block come from mapping
            // through the right cursor.
            if (lStart < rStart || !rightCursor.hasRange()) {
               leftL0 = leftCursor.getRightStart();
               leftEnd = Math.min(leftCursor.getRightEnd(), rightCursor.getRightStart() - 1);
               rightL1 = leftEnd - leftL0 + 1;
               rightStart = leftCursor.getLeftStart();
               rightEnd = leftCursor.advance(leftEnd);
               int rightL0 = rightCursor.mapToLeft(leftL0);
               int rightRangeEnd = rightCursor.mapRange(leftL0, rightL1);
               leftRange = new Range(rightStart, rightEnd);
               rightRange = new Range(rightL0, rightRangeEnd);
               baseRange = new Range(leftL0, leftEnd);
               blocks.add(new BlockRanges(leftRange, rightRange, baseRange, true, false));
            } else if (rStart >= lStart && leftCursor.hasRange()) {
               leftL0 = rightCursor.getRightStart();
               leftEnd = Math.min(rightCursor.getRightEnd(), leftCursor.getRightEnd());
               rightStart = leftCursor.getLeftStart();
               rightEnd = leftCursor.advance(leftEnd);
               rightL1 = rightCursor.getLeftStart();
               int rightRangeEnd = rightCursor.advance(leftEnd);
               leftRange = new Range(rightStart, rightEnd);
               rightRange = new Range(rightL1, rightRangeEnd);
               baseRange = new Range(leftL0, leftEnd);
               blocks.add(new BlockRanges(leftRange, rightRange, baseRange, true, true));
            } else {
               leftL0 = rightCursor.getRightStart();
               leftEnd = Math.min(rightCursor.getRightEnd(), leftCursor.getRightStart() - 1);
               rightL1 = leftEnd - leftL0 + 1;
               rightStart = rightCursor.getLeftStart();
               rightEnd = rightCursor.advance(leftEnd);
               int leftRangeStart = leftCursor.mapToLeft(leftL0);
               int leftRangeEnd = leftCursor.mapRange(leftL0, rightL1);
               leftRange = new Range(leftRangeStart, leftRangeEnd);
               rightRange = new Range(rightStart, rightEnd);
               baseRange = new Range(leftL0, leftEnd);
               blocks.add(new BlockRanges(leftRange, rightRange, baseRange, false, true));
            }
         }

         BlockRanges previous = null;

         // The blocks must be ordered and must not overlap
         for (BlockRanges current : (List<BlockRanges>) blocks) {
            if (previous != null) {
               GuiUtils.assertTrue(previous.getLeftRange().end <= current.getLeftRange().start);
               GuiUtils.assertTrue(previous.getRightRange().end <= current.getRightRange().start);
               GuiUtils.assertTrue(previous.getBaseRange().end <= current.getBaseRange().start);
            }
            previous = current;
         }

         List blockList = blocks;
         int lastLeftEnd = -1;
         int lastRightEnd = -1;
         int lastBaseEnd = -1;
         LineRangeComparer comparer = new LineRangeComparer(leftDoc, rightDoc, options);
         int added = 0;
         int removed = 0;
         int modified = 0;

         for (BlockRanges current : (List<BlockRanges>) blockList) {
            int leftStart = current.getLeftRange().start;
            int leftEnd = current.getLeftRange().end;
            int rightStart = current.getRightRange().start;
            int rightEnd = current.getRightRange().end;
            int baseStart = current.getBaseRange().start;
            int baseEnd = current.getBaseRange().end;
            // Fills the unchanged lines between the previous block and this one with an EQUAL
            // filler before this block's lines are tagged.
            clearRange(this.model, leftStart, baseStart, rightStart, lastLeftEnd, lastBaseEnd, lastRightEnd, leftDoc, ancestorDoc, rightDoc);
            // A block edited on both sides whose left and right lines compare equal counts as
            // resolved, so classifyPair takes its kind from the left range instead of returning
            // CONFLICTED.
            boolean sameSides = comparer.rangesEqual(current.getLeftRange(), current.getRightRange());
            boolean bothEdited = current.isLeftEdited() && current.isRightEdited();
            boolean resolved = bothEdited && sameSides;
            DiffKind kind = classifyPair(current, resolved);
            DiffBlock3 diffBlock = new DiffBlock3(mergeBuffer, kind);

            int k;
            // Ranges are inclusive, and an empty range has start > end (for example 5..4), so its
            // loop runs zero times and its count below is 0.
            for(k = baseStart; k <= baseEnd; ++k) {
               MergeBlockItem item;
			(item = (MergeBlockItem)GuiUtils.requireNotNull(ancestorDoc.get(k))).setBlock(diffBlock);
            }

            lastBaseEnd = baseEnd;
            DiffSideView leftSide;
            (leftSide = new DiffSideView(leftBuffer, classifySide(current, true, resolved))).setNode(diffBlock);

            MergeBlockItem item;
            for(k = leftStart; k <= leftEnd; ++k) {
			(item = (MergeBlockItem)GuiUtils.requireNotNull(leftDoc.get(k))).setSide(leftSide);
            }

            lastLeftEnd = leftEnd;
            DiffSideView rightSide;
            (rightSide = new DiffSideView(rightBuffer, classifySide(current, false, resolved))).setNode(diffBlock);

            for(k = rightStart; k <= rightEnd; ++k) {
			(item = (MergeBlockItem)GuiUtils.requireNotNull(rightDoc.get(k))).setSide(rightSide);
            }

            lastRightEnd = rightEnd;
            // Each side view already points to the block; the block gets both side views only
            // after their lines are tagged.
            diffBlock.setRanges(leftSide, rightSide);
            int leftCount = leftEnd - leftStart + 1;
            int rightCount = rightEnd - rightStart + 1;
            int baseCount = baseEnd - baseStart + 1;
            // The counts go by the block's kind as the side panes show it (lines a side has and the
            // base lacks are added), a block counting its longest range.
            int blockLines = Math.max(baseCount, Math.max(leftCount, rightCount));
            if (kind.hasPrevious()) {
               added += blockLines;
            } else if (kind.isAdded()) {
               removed += blockLines;
            } else {
               modified += blockLines;
            }
            // Word ranges are applied only when a map is present and the side has as many lines as
            // the base (for example 3 left lines against 3 base lines); otherwise the line ranges
            // are cleared.
            if (leftWords != null && leftCount == baseCount) {
               DiffApplier.applyWordRanges(leftStart, baseStart, leftCount, baseCount, leftWords, leftDoc, ancestorDoc);
            } else {
               DiffApplier.clearLineRanges(leftStart, baseStart, leftCount, baseCount, leftDoc, ancestorDoc);
            }

            if (rightWords != null && rightCount == baseCount) {
               DiffApplier.applyWordRanges(rightStart, baseStart, rightCount, baseCount, rightWords, rightDoc, ancestorDoc);
            } else {
               DiffApplier.clearLineRanges(rightStart, baseStart, rightCount, baseCount, rightDoc, ancestorDoc);
            }

            // Base lines changed on both sides are detached from their merge block
            if (bothEdited) {
               for(int i = baseStart; i <= baseEnd; ++i) {
                  (
               		   (MergeBlockItem)GuiUtils.requireNotNull(ancestorDoc.get(i))).setBlock(null);
               }
            }
         }

         // A final filler runs from the last block's end to the end of each document. With no
         // blocks at all the ends are still -1, so every line from 0 is covered.
         clearRange(this.model, leftDoc.size(), ancestorDoc.size(), rightDoc.size(), lastLeftEnd, lastBaseEnd, lastRightEnd, leftDoc, ancestorDoc, rightDoc);
         // The three documents are flagged as modified only when both word maps came in; onResult
         // passes none.
         boolean hasWordMaps = leftWords != null && rightWords != null;
         leftDoc.setModified(hasWordMaps);
         rightDoc.setModified(hasWordMaps);
         ancestorDoc.setModified(hasWordMaps);
         // The count listener is optional; onDone runs either way.
         if (this.host.countListener != null) {
            this.host.countListener.onChangeCounts(added, removed, modified);
         }
         this.onDone.run();
      }
   }

   /**
    * Arguments arrive as left, base and right starts, then left, base and right previous ends,
    * then left, base and right documents. So rightStart and laterEnd index rightLines, which
    * receives the base document, and rightStart2 and latestEnd index baseLines, which receives the
    * right one. The method returns at once when no document has a gap, that is, when each start is
    * at most one past the previous end: a previous base end of 4 and a base start of 5 leave
    * nothing there.
    */
   private static void clearRange(DiffModel model, int leftStart, int rightStart, int rightStart2, int earlierEnd, int laterEnd, int latestEnd, TextLines leftLines, TextLines rightLines, TextLines baseLines) {
      if (leftStart <= earlierEnd + 1 && rightStart2 <= latestEnd + 1 && rightStart <= laterEnd + 1) {
         return;
      }
      ComparisonView leftBuffer = model.getLeftBuffer();
      ComparisonView rightBuffer = model.getRightBuffer();
      ComparisonView mergeBuffer = model.getMergeBuffer();
      DiffBlock3 mergeBlock = new DiffBlock3(mergeBuffer, DiffKind.EQUAL);

      int k;
      MergeBlockItem item;
      // Each gap runs from one past the previous end up to, but not including, the next start;
      // lines whose item is null are skipped.
      for(k = laterEnd + 1; k < rightStart; ++k) {
         if ((item = (MergeBlockItem)rightLines.get(k)) != null) {
            item.setBlock(mergeBlock);
            item.setBlock(null);
            item.setChildren(null);
         }
      }

      DiffSideView leftSide = new DiffSideView(leftBuffer, DiffKind.EQUAL);

      for(k = earlierEnd + 1; k < leftStart; ++k) {
         if ((item = (MergeBlockItem)leftLines.get(k)) != null) {
            item.setSide(leftSide);
            item.setSide(null);
            item.setChildren(null);
         }
      }

      DiffSideView rightSide = new DiffSideView(rightBuffer, DiffKind.EQUAL);

      for(k = latestEnd + 1; k < rightStart2; ++k) {
         if ((item = (MergeBlockItem)baseLines.get(k)) != null) {
            item.setSide(rightSide);
            item.setSide(null);
            item.setChildren(null);
         }
      }

      // The filler block and its two sides are linked to each other only after all three gaps have
      // been visited.
      mergeBlock.setRanges(leftSide, rightSide);
      leftSide.setNode(mergeBlock);
      rightSide.setNode(mergeBlock);
   }

   /**
    * Pair kinds describe a side against the base: classifyRange gives ADDED when the side range is
    * empty, REMOVED when the base range is empty, and CHANGED otherwise. A block edited on both
    * sides uses the left range when hasPrefix marks it resolved, and is CONFLICTED otherwise. A
    * single-side block uses that side's range, and an unedited block is EQUAL.
    */
   private static DiffKind classifyPair(BlockRanges range, boolean hasPrefix) {
      if (range.isLeftEdited() && range.isRightEdited()) {
         return (hasPrefix ? classifyRange(range, true)
            : DiffKind.CONFLICTED);
      } else if (range.isLeftEdited()) {
         return classifyRange(range, true);
      } else {
         return (range.isRightEdited() ? classifyRange(range, false) : DiffKind.EQUAL);
      }
   }

   /**
    * A side not edited in the block shows EQUAL even when the other side changed. Otherwise ADDED
    * and REMOVED swap, so base lines missing from the side show as removed there. The throw is
    * reached only for an EQUAL pair kind, which classifyPair returns only when neither side is
    * edited, a case the check above excludes.
    */
   private static DiffKind classifySide(BlockRanges range, boolean isLeft, boolean hasConflict) {
      boolean hit;
      if (!(hit = isLeft ? range.isLeftEdited() : range.isRightEdited())) {
         return DiffKind.EQUAL;
      } else {
         DiffKind kind;
         if ((kind = classifyPair(range, hasConflict)).isAdded()) {
            return DiffKind.REMOVED;
         } else if (kind.hasPrevious()) {
            return DiffKind.ADDED;
         } else if (kind.isChanged()) {
            return DiffKind.CHANGED;
         } else if (kind.isConflicted()) {
            return DiffKind.CONFLICTED;
         } else {
            throw new WrappedRuntimeException();
         }
      }
   }

   /**
    * An empty range has start > end. The side is tested first, so a block empty on both the side
    * and the base yields ADDED.
    */
   private static DiffKind classifyRange(BlockRanges range, boolean useLeft) {
      Range selected = useLeft ? range.getLeftRange()
         : range.getRightRange();
      Range base = range.getBaseRange();
      if (selected.start > selected.end) {
         return DiffKind.ADDED;
      } else {
         return (base.start > base.end ? DiffKind.REMOVED : DiffKind.CHANGED);
      }
   }
}

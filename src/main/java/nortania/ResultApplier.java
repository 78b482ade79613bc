/*
 * Carries one task's result to the SWT thread and publishes it there, holding everything
 * onResultWithMaps received until run executes.
 */
package nortania;

import java.util.List;
import java.util.Map;

final class ResultApplier implements Runnable {
   private BlockMergeOperation task;
   private List leftLines;
   private List rightLines;
   private Map leftOffsets;
   private Map rightOffsets;
   private DiffResultHandler2 owner;

   ResultApplier(DiffResultHandler2 owner, BlockMergeOperation task, List leftLines, List rightLines, Map leftOffsets, Map rightOffsets) {
      this.owner = owner;
      this.task = task;
      this.leftLines = leftLines;
      this.rightLines = rightLines;
      this.leftOffsets = leftOffsets;
      this.rightOffsets = rightOffsets;
   }

   @Override
   public final void run() {
      // The result is dropped when the host panel is disposed or the task reports it is no longer
      // up to date.
      if (this.owner.controller.host.isDisposed()) {
         return;
      }
      if (!this.task.isUpToDate()) {
    	  return;
      }
      this.owner.controller.publishResult(this.leftLines, this.rightLines, this.leftOffsets, this.rightOffsets, this.owner.request);
   }
}

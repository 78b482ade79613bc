/*
 * Receives results from a comparison task and hands those belonging to the controller's current
 * task to the SWT thread for publishing; results from other tasks are dropped.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.List;
import java.util.Map;

final class DiffResultHandler2 implements ResultCallback3 {
    final CompareOptions2 request;
    final DiffController controller;

    DiffResultHandler2(DiffController controller, CompareOptions2 request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public final void onResult(List leftLines, List rightLines, BlockMergeOperation task) {
        onResultWithMaps(leftLines, rightLines, null, null, task);
    }

    @Override
    public final void onResultWithMaps(List leftLines, List rightLines, Map leftOffsets, Map rightOffsets, BlockMergeOperation task) {
       synchronized(this) {
          // A task that is no longer the controller's currentTask, for example after start has run
          // again, has its result dropped here.
          if (controller.currentTask != task) {
            return;
         }
      }

      SwtUi.runInSwtThread(new ResultApplier(this, task, leftLines, rightLines, leftOffsets, rightOffsets));
   }
}

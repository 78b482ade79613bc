/*
 * Job tied to one DeferredTask: it is enabled only when its base conditions hold and the task's
 * canRun is true, and performing it completes the task.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

final class DeferredTaskJob extends Action2 {
    @Nullable private DeferredTask deferredTask;

    DeferredTaskJob(DeferredTask deferredTask){
        this.deferredTask = deferredTask;
    }

    @Override
    protected final boolean computeEnabled(){
        return super.computeEnabled() && deferredTask.canRun();
    }

    @Override
    protected final void performAction() {
        deferredTask.complete();
    }
}

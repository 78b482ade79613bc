/*
 * CancelFlag whose cancellation is carried out through its own Action2 job. setCancelable records
 * the desired state and asks the job to refresh. The job is enabled only while canRun holds, and
 * performing it calls complete, which turns desired into actual cancellation. reset clears both
 * flags, and the instance lock guards them.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Schedules actions.
 */
public final class DeferredTask implements CancelFlag {
    private final boolean enabled;

    @NotNull private final Action2 job;

    private boolean desired;
    private boolean actual;

    /**
     * Creates new instance.
     */
    public DeferredTask(){
        this(true);
    }

    private DeferredTask(boolean enabled){
        com.miratra.sync.gui.SwtUi.checkSwtThread();
        this.enabled = enabled;
        this.job = new DeferredTaskJob(this);
        // desired starts false, so canRun is false when the job first computes its enabled state.
        job.updateEnabled();
    }

    @Override
    public final synchronized boolean isCancelled() {
        return actual;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        if (!enabled)
            return;

        synchronized (this) {
            if (desired == cancelable)
                return;

            desired = cancelable;
        }
        // The job refresh runs outside the lock, and only when desired actually changed.
        job.scheduleUpdate();
    }

    public final Action2 getJob(){
        return job;
    }

    final synchronized boolean canRun(){
        return enabled && desired && !actual;
    }

    /**
     * Should be called by {@link DeferredTaskJob#performAction()}.
     */
    public synchronized final void complete() {
        // Running the job after cancelling was disallowed has no effect.
        if (!desired)
            return;

        actual = true;
        desired = false;
    }

    /**
     * Resets instance to non-cancelled state.
     */
    public final void reset(){
        synchronized (this) {
            desired = false;
            actual = false;
        }
        job.scheduleUpdate();
    }
}

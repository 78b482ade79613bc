package nortania;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task which can be started and restarted at any time, which can be
 * rescheduled for later execution with a certain interval after having
 * been executed or which manually needs to be scheduled again.
 * <p/>
 * @invariant if 'pendingTask != null' then 'timer' knows 'pendingTask'
 *
 */
public abstract class RepeatingTask
{
    /**
     * The java.util.Timer to use for scheduling. It is a daemon.
     */
    private static final Timer timer = new Timer(true);

    /**
     * if <code>true</code>, the task will reschedule itself after having been run
     */
    final boolean repeating;

    /**
     * the task which is already scheduled for future execution
     */
    TimerTask pendingTask;

    /**
     * time to wait before the task is run
     */
    private long delayMillis;

    /**
     * <code>true</code> while the task is being run
     */
    boolean running;

    /**
     * @param delay the number of milliseconds to wait between each run of run.
     * The delay must be positive or zero. A delay of zero disables scheduling.
     */
    protected RepeatingTask(long delay, boolean autoRepeat)
    {
        this.repeating = autoRepeat;
        delayMillis = delay;
    }

    protected abstract void runTask();

    public final synchronized void setDelay(long delay)
    {
        delayMillis = delay;
    }

    /**
     * Starts the repeating task.
     */
    public final void start()
    {
        scheduleNext();
    }

    private synchronized void cancelPending()
    {
        if (pendingTask == null)
        {
            return;
        }
        pendingTask.cancel();
        pendingTask = null;
    }

    /**
     * Cancels a pending run of the task and schedules it again.
     */
    public final void restart()
    {
        // cancelPending and scheduleNext each take the lock separately, so another thread can
        // schedule a run in between. scheduleNext then sees that pending run and adds no second
        // one.
        cancelPending();
        scheduleNext();
    }

    final synchronized void scheduleNext()
    {
        // A delay of zero turns off scheduling, including the automatic rescheduling after a run.
        if (delayMillis == 0)
        {
            return;
        }
        // At most one run is pending at a time, so calling this while a run is already scheduled
        // does nothing.
        if (pendingTask != null)
        {
            return;
        }
        pendingTask = new RepeatingTaskRunner(this);
        // The timer thread is a daemon, so a pending run does not keep the JVM alive.
        timer.schedule(pendingTask, delayMillis);
    }

}// RepeatingTask

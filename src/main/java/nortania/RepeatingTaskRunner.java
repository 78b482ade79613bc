/*
 * Runs a RepeatingTask's work on the timer thread and, when the owner repeats, queues the next
 * run. The owner's running flag is checked and set under the owner's lock, so a run that overlaps
 * one already in progress returns without doing anything.
 */
package nortania;

import java.util.TimerTask;

/**
 * Invokes RepeatingTasks rescheduling them for future execution.
 * @invariant owner != null
 */
final class RepeatingTaskRunner extends TimerTask
{
    private RepeatingTask owner;

    RepeatingTaskRunner(RepeatingTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        synchronized (owner)
        {
            if (owner.running)
            {
                return;
            }
            owner.running = true;
        }
        try
        {
            owner.runTask();
            synchronized (owner)
            {
                // Cleared first because scheduleNext returns early while a pending task is still
                // set.
                owner.pendingTask = null;
                if (owner.repeating)
                {
                    owner.scheduleNext();
                }
            }
        } catch (Throwable t)
        {
            GuiUtils.logError("Exception occurred", t);
        } finally
        {
            synchronized (owner)
            {
                owner.running = false;
            }
        }
    }
}// RepeatingTaskRunner

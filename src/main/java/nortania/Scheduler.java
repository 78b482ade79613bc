/*
 * Schedules tasks and cancels the running work on request.
 */
package nortania;

public interface Scheduler {
	public abstract void schedule(Task task);

	public abstract void cancelAll();
}

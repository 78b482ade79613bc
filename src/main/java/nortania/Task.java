/*
 * Named unit of work that runs with a CancelFlag it can consult.
 */
package nortania;

public interface Task {
	public abstract String getName();

	public abstract void execute(CancelFlag cancelFlag);
}

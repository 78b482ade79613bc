/*
 * Builds an ActionVisitor from a progress monitor and a cancel flag, or throws CancelException.
 */
package nortania;

public interface TaskFactory {
	public abstract ActionVisitor create(ProgressMonitor monitor, CancelFlag cancelFlag) throws CancelException;
}

/*
 * Combines cancel checking and progress reporting in one type that adds no members of its own.
 */
package nortania;

public interface ProgressCallback extends CancelFlag, ProgressMonitor {
}

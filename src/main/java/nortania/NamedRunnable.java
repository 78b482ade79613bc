package nortania;

/**
 * A task with a name, e.g. for the queue it waits in.
 */
public interface NamedRunnable extends Runnable {
  /**
   * This adds only a name to Runnable; run keeps its usual contract.
   */
  String getName();
}

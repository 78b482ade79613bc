package nortania;

import java.util.concurrent.Executor;

/**
 * Runs tasks in the background, each on a pooled thread of its own, so tasks may wait for each
 * other.
 */
public interface BugReportOptions extends Executor {
  /**
   * Each task gets a pooled thread of its own, so a submitted task may wait for another one.
   */
  void submit(Runnable task);

  void schedule(Runnable task);
}

package nortania;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Background executor on a cached thread pool; a task's uncaught exception goes to its thread's
 * uncaught-exception handler. The threads are no daemons, so a task that ends the program with
 * System.exit (as startup does with code 1 or 2) is not cut short when the UI thread ends first.
 */
public final class BackgroundTasks implements BugReportOptions {
  public static final BackgroundTasks INSTANCE = new BackgroundTasks();

  /**
   * A cached pool reuses idle threads and creates a new thread when none is free, with no upper
   * limit.
   */
  private final ExecutorService pool = Executors.newCachedThreadPool(new WorkerThreadFactory());

  private BackgroundTasks() {
  }

  @Override
  public void execute(@NotNull final Runnable task) {
    // execute, submit and schedule all run the task the same way, at once on a pool thread. None
    // of them delays it or returns a handle.
    this.pool.execute(task);
  }

  @Override
  public void submit(@NotNull final Runnable task) {
    this.pool.execute(task);
  }

  @Override
  public void schedule(@NotNull final Runnable task) {
    this.pool.execute(task);
  }

  private static final class WorkerThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(@NotNull final Runnable task) {
      // Threads are numbered from 1 in creation order, e.g. background-1, background-2.
      final Thread thread = new Thread(task, "background-" + this.count.incrementAndGet());
      thread.setDaemon(false);
      return thread;
    }
  }
}

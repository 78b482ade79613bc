package nortania;

/**
 * A thread whose task failures are reported as fatal errors.
 */
public abstract class WorkerThread2 extends Thread {
  protected WorkerThread2() {
  }

  protected WorkerThread2(final String name) {
    super(name);
  }

  protected abstract void execute();

  @Override
  public final void run() {
    try {
      this.execute();
    }
    catch (Throwable e) {
      UncaughtHandler.reportFatal(e);
    }
  }
}

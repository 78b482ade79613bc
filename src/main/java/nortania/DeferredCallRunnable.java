package nortania;

/**
 * Holds the arguments so that the DiffPanel call can be run later.
 */
final class DeferredCallRunnable implements Runnable {
  private Object payload;
  private boolean flag;
  private boolean secondFlag;
  private DiffPanel owner;

  DeferredCallRunnable(DiffPanel owner, Object payload, boolean flag, boolean secondFlag) {
    this.owner = owner;
    this.payload = payload;
    this.flag = flag;
    this.secondFlag = secondFlag;
  }

  @Override
  public final void run() {
    DiffPanel.access$1100(this.owner, this.payload, this.flag, this.secondFlag);
  }
}

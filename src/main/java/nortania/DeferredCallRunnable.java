package nortania;

/**
 * Holds the arguments so that the TreeTableController call can be run later.
 */
final class DeferredCallRunnable implements Runnable {
  private Object payload;
  private boolean flag;
  private boolean secondFlag;
  private TreeTableController owner;

  DeferredCallRunnable(TreeTableController owner, Object payload, boolean flag, boolean secondFlag) {
    this.owner = owner;
    this.payload = payload;
    this.flag = flag;
    this.secondFlag = secondFlag;
  }

  @Override
  public final void run() {
    this.owner.applyContent(this.payload, this.flag, this.secondFlag);
  }
}

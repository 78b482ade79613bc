package nortania;

final class OwnerUpdateRunnable implements Runnable {
  private TreeTableController owner;

  OwnerUpdateRunnable(TreeTableController owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    TreeTableController.access$1100(this.owner, this.owner.getCurrentObject(), true, this.owner.forceRefresh);
  }
}

package nortania;

final class OwnerUpdateRunnable implements Runnable {
  private DiffPanel owner;

  OwnerUpdateRunnable(DiffPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    DiffPanel.access$1100(this.owner, this.owner.getCurrentObject(), true, this.owner.forceRefresh);
  }
}

/*
 * Runnable that reapplies the owner's current value as content, passing true and the owner's
 * expandOnSet flag.
 */
package nortania;

final class OwnerUpdateRunnable implements Runnable {
  private TreeTableController owner;

  OwnerUpdateRunnable(TreeTableController owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.applyContent(this.owner.getCurrentValue(), true, this.owner.expandOnSet);
  }
}

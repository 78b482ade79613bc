/*
 * Runnable posted to the SWT thread that reapplies the compare list's mode with
 * CaretPlacement.NONE.
 */
package nortania;

final class RefreshTask implements Runnable {
  private CompareList list;

  RefreshTask(final CompareList list) {
    this.list = list;
  }

  @Override
  public final void run() {
    list.applyMode(CaretPlacement.NONE);
  }
}

/*
 * Refresh callback that runs the owner's forced refresh while the owner's pending flag is set.
 */
package nortania;

import com.miratra.sync.gui.Refreshable;

final class BusyFlagRunnable implements Refreshable {
  private TreeTableController owner;

  BusyFlagRunnable(TreeTableController owner) {
    this.owner = owner;
  }

  @Override
  public final void refresh() {
    this.owner.pending = true;

    try {
      this.owner.refresh(true);
    } finally {
      this.owner.pending = false;
    }

  }
}

/*
 * Timer job that hides a tooltip, unless a newer HideTask was created for the same tooltip after
 * this one.
 */
package com.miratra.sync.gui;

final class HideTask implements Runnable {

  private final int generation;
  private Tooltip tooltip;

  HideTask(final Tooltip tooltip) {
    super();
    this.tooltip = tooltip;
    this.generation = ++this.tooltip.generation;
  }

  @Override
  public final void run() {
    final Tooltip self = tooltip;
    if (self.generation != generation) {
      return;
    }

    Tooltip.log.debug("timeout - dispose");
    self.hide();
  }

}

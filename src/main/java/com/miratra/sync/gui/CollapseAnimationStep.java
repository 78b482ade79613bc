package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * One step of the shell resize animation of AnimatedCollapse. The step due by the elapsed time
 * sets the shell size steps[i] tenths of the way from the start size to the target size; the last
 * step enables the shell again and lets the owner apply the final layout.
 */
final class CollapseAnimationStep implements Runnable {
  private final AnimatedCollapse owner;
  private final long start;
  private final int[] steps;
  private final Point shellSize;
  private final Point contentSize;
  private final Shell shell;
  private final int stepDelay;

  CollapseAnimationStep(AnimatedCollapse owner, long start, int[] steps, Point shellSize, Point contentSize, Shell shell, int stepDelay) {
    this.owner = owner;
    this.start = start;
    this.steps = steps;
    this.shellSize = shellSize;
    this.contentSize = contentSize;
    this.shell = shell;
    this.stepDelay = stepDelay;
  }

  @Override
  public final void run() {
    if (this.shell.isDisposed()) {
      return;
    }
    // The step comes from the elapsed time, not a counter, so a late timer skips steps instead of
    // slowing the animation. It is clamped to the last step, which therefore always runs.
    // stepDelay must be positive because it is a divisor.
    final int index = (int) Math.min((System.currentTimeMillis() - this.start) / this.stepDelay, this.steps.length - 1);
    final int tenths = this.steps[index];
    // Worked example: with a start width of 200, a target width of 300 and 4 tenths, the width is
    // 200 + 100 * 4 / 10 = 240.
    this.shell.setSize(this.shellSize.x + (this.contentSize.x - this.shellSize.x) * tenths / 10,
        this.shellSize.y + (this.contentSize.y - this.shellSize.y) * tenths / 10);
    // Only the last step re-enables the shell and applies the layout. A disposed shell ends the
    // chain early, at the check above.
    if (index == this.steps.length - 1) {
      this.shell.setEnabled(true);
      this.owner.applyLayout();
    } else {
      SwtUi.runAfter(this.stepDelay, this);
    }
  }
}

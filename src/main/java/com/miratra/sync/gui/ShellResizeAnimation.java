package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

import nortania.GuiUtils;

/**
 * Animates a shell from one size to another over a fixed 300 ms, re-running itself after each
 * delay until the last frame. frames holds the steps, each scaled so that 10 means the target
 * size. When the last frame is applied, it re-enables the shell and calls onDone.
 */
final class ShellResizeAnimation implements Runnable {
  private Point to;
  private Point from;
  private int[] frames;
  private AnimationCompletion onDone;
  private long startTime;
  private Shell shell;
  private int delay;

  ShellResizeAnimation(final AnimationCompletion onDone, final long startTime, final int[] frames, final Point from, final Point to, final Shell shell, final int delay) {
    this.onDone = onDone;
    this.startTime = startTime;
    this.frames = frames;
    this.from = from;
    this.to = to;
    this.shell = shell;
    this.delay = delay;
  }

  @Override
  public final void run() {
    // Compute next size.
    final int duration = 300;
    // The frame follows elapsed time, not the number of runs, so slow callbacks skip frames. With
    // 10 frames and 150 ms elapsed the progress is 5, and after 300 ms it is clamped to the last
    // frame.
    final int progress = (int) ((System.currentTimeMillis() - startTime) * frames.length / duration);
    final int frame = GuiUtils.clamp(0, progress, frames.length - 1);
    final int intermediatePercent = frames[frame];
    // Example: from.x 200, to.x 400 and a frame value of 5 give 200 + 200 * 5 / 10 = 300.
    final int intermediateWidth = from.x + (to.x - from.x) * intermediatePercent / 10;
    final int intermediateHeight = from.y + (to.y - from.y) * intermediatePercent / 10;

    // Apply it.
    final Point bounds = shell.getSize();
    if (bounds.x != intermediateWidth || bounds.y != intermediateHeight) {
      // The minimum size is set before setSize, so an earlier, larger minimum cannot stop the
      // shell from shrinking to this frame's size.
      shell.setMinimumSize(intermediateWidth, intermediateHeight);
      shell.setSize(intermediateWidth, intermediateHeight);
    }

    // Schedule rerun or finish.
    if (frame + 1 < frames.length) {
      SwtUi.runAfter(delay, this);
    } else {
      shell.setEnabled(true);
      onDone.onComplete();
    }
  }
}

package com.miratra.sync.gui;

/**
 * Base of AnimatedCollapse: applyLayout is called when the collapse animation has ended.
 */
public abstract class CollapseBase {
  /**
   * Runs once, at the last animation step, after the shell has been enabled again.
   */
  protected abstract void applyLayout();
}

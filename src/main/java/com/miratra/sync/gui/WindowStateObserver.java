package com.miratra.sync.gui;

/**
 * Hears when a window is activated, deactivated or closed; see ManagedWindow.addStateListener.
 */
public interface WindowStateObserver {
  /**
   * All three must be implemented; an observer that cares about one leaves the others empty.
   */
  void activated();

  void deactivated();

  void closed();
}

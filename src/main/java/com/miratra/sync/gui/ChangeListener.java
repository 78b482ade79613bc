/*
 * Callback that ChangeDispatcher.fire invokes with each dispatched value.
 */
package com.miratra.sync.gui;

public interface ChangeListener {
  void onChanged(Object value);
}

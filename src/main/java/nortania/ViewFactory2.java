/*
 * Creates a view for an object and a selection action, and fills it through a callback.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;

public interface ViewFactory2 {
  com.miratra.sync.gui.TrackedEventHandler createView(Object object, NodeSelectionAction action);

  void populateView(Object object, NodeSelectionAction action, SettingsCallback callback);
}

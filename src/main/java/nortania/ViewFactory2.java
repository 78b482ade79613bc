package nortania;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.ViewComponent;

public interface ViewFactory2 {
  ViewComponent createView(Object object, NodeSelectionAction action);

  void populateView(Object object, NodeSelectionAction action, SettingsCallback callback);
}

package nortania;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the registered {@link TrackedView} instances and refreshes their
 * accelerators.
 */
public final class ViewRegistry {

  private final Set views;

  public ViewRegistry() {
    this.views = new HashSet();
  }

  /**
   * A view may be registered only once and must be registered before unregister, as asserted.
   */
  public final void register(@NotNull TrackedView view) {
    GuiUtils.assertTrue(!views.contains(view));

    views.add(view);
    view.refresh();
  }

  public final void unregister(@NotNull TrackedView view) {
    GuiUtils.assertTrue(views.contains(view));

    views.remove(view);
  }

  /**
   * Refreshes accelerators in all currently registered views.
   */
  public final void refreshAll() {
    // Iterates the live set, so views must not register or unregister from within refresh.
    for (Iterator i = views.iterator(); i.hasNext();) {
      TrackedView view = (TrackedView) i.next();

      view.refresh();
    }
  }
}

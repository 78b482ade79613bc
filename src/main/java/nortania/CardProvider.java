package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * One page (card) of a settings dialog.
 */
public interface CardProvider
{
  @NotNull String getTitle();

  /**
   * Builds the page's content inside the given parent and returns it.
   */
  @NotNull Control createControl(@NotNull Composite parent);
}

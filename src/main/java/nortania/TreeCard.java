package nortania;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * One page of a tree card dialog: its node in the page tree and its control in the card area.
 */
public final class TreeCard
{
  private final TreeItem item;
  private final CardProvider provider;
  private final Control control;

  /**
   * The control is built by TreeCardPage.addCard inside the card area.
   */
  TreeCard(final @NotNull TreeItem item, final @NotNull CardProvider provider, final @NotNull Control control)
  {
    this.item = item;
    this.provider = provider;
    this.control = control;
  }

  @NotNull TreeItem getItem()
  {
    return this.item;
  }

  @NotNull Control getControl()
  {
    return this.control;
  }

  /**
   * The title is asked from the provider each time. TreeCardPage matches it against the remembered
   * title.
   */
  @NotNull String getTitle()
  {
    return this.provider.getTitle();
  }
}

/*
 * Visitor that looks for an item whose id equals the given id and stores it in slot 0 of the
 * caller's one-element array; groups and item groups are ignored.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ItemFinder implements LayoutVisitor
{
  private @NotNull String id;
  private @NotNull LayoutItem[] res;

  ItemFinder(final String id, final LayoutItem[] res)
  {
    this.id = id;
    this.res = res;
  }

  @Override
  public final void visitItem(final @NotNull LayoutItem item)
  {
    if (id.equals(item.id))
    {
      // A later match overwrites an earlier one, so the last match in visiting order wins.
      res[0] = item;
    }
  }

  @Override
  public final void visitGroup(final @NotNull LayoutGroup group)
  {
    // Do nothing
  }

  @Override
  public final void visitItemGroup(final @NotNull GroupNode itemGroup)
  {
    // Do nothing
  }
}

/*
 * Visitor that adds each visited item's id to the caller's set and asserts the id was new; the
 * group passed to the constructor is not kept.
 */
package nortania;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class ItemIdCollector implements LayoutVisitor
{
  private @NotNull Set<String> ids;
  ItemIdCollector(final LayoutGroup group, final Set<String> res)
  {
    this.ids = res;
  }

  @Override
  public final void visitItem(final @NotNull LayoutItem item)
  {
    final String id = item.getId();
    final boolean added = ids.add(id);
    // A repeated id makes add return false and fails this assertion.
    GuiUtils.assertTrue(added);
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

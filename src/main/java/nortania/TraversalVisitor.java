/*
 * Adapter used by LayoutGroup.traverse: it forwards every callback to the wrapped visitor, appends
 * each group it meets to the shared queue, and expands item groups so their items are also
 * forwarded; the layout argument is not kept.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class TraversalVisitor implements LayoutVisitor
{
  private LayoutVisitor delegate;
  private List<LayoutGroup> groups;
  TraversalVisitor(final LayoutGroup layout, final LayoutVisitor visitor, final List<LayoutGroup> toTraverse)
  {
    this.delegate = visitor;
    this.groups = toTraverse;
  }

  @Override
  public final void visitItem(final @NotNull LayoutItem item)
  {
    delegate.visitItem(item);
  }

  @Override
  public final void visitGroup(final @NotNull LayoutGroup group)
  {
    delegate.visitGroup(group);
    groups.add(group);
  }

  @Override
  public final void visitItemGroup(final @NotNull GroupNode itemGroup)
  {
    delegate.visitItemGroup(itemGroup);
    // Items are routed through visitItem, which forwards them to the wrapped visitor.
    for (Object child : itemGroup.getItems())
    {
      visitItem((LayoutItem) child);
    }
  }
}

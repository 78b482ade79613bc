/*
 * Visitor that writes the text form MergeLayout.parse reads: groups in parentheses, item groups in
 * brackets, each item as sign, weights, colon, id and a trailing space.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class TextWriter implements LayoutVisitor
{
  private @NotNull StringBuilder out;

  TextWriter(final LayoutGroup group, final StringBuilder sb)
  {
    this.out = sb;
  }

  @Override
  public final void visitItem(final @NotNull LayoutItem item)
  {
    out.append(item.isExpanding() ? '+' : '-');
    out.append(item.getWeightX());
    out.append('x');
    out.append(item.getWeightY());
    out.append(':');
    out.append(item.getId());
    out.append(' ');
  }

  @Override
  public final void visitGroup(final @NotNull LayoutGroup group)
  {
    out.append('(');
    group.acceptChildren(this);
    out.append(')');
  }

  @Override
  public final void visitItemGroup(final @NotNull GroupNode itemGroup)
  {
    // An empty item group writes nothing at all; the selected id is added only when there is more
    // than one item, since parse infers it otherwise.
    final int count = itemGroup.getItems().size();
    if (count == 0)
    {
      return;
    }
    out.append('[');
    itemGroup.acceptItems(this);
    if (count > 1)
    {
      out.append(itemGroup.getSelectedId());
      out.append(' ');
    }
    out.append(']');
  }
}

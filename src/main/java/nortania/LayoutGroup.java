/*
 * Keeps an ordered list of child groups and item groups whose orientation alternates by level: a
 * group inserted into a horizontal group becomes vertical, and its subgroups horizontal again. The
 * insert and remove methods keep each child's parent link in step with the list. traverse walks
 * the tree breadth-first through a queue that TraversalVisitor fills, appendTo writes the text
 * form through TextWriter, and simplify flattens wrapper groups among the direct children.
 */
package nortania;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LayoutGroup extends LayoutChild
{
  /**
   * Order is layout order; MergeLayout.normalize and simplify on other groups edit this list
   * directly.
   */
  final List<LayoutChild> children = new LinkedList<LayoutChild>();
  private boolean horizontal;

  @Override
  final void accept(final @NotNull LayoutVisitor visitor)
  {
    visitor.visitGroup(this);
  }

  /**
   * Hash and equality use only the children, not the orientation, so list calls such as contains,
   * indexOf and remove match any structurally equal group.
   */
  @Override
  public final int hashCode()
  {
    return children.hashCode();
  }

  @Override
  public final boolean equals(final Object o)
  {
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    final LayoutGroup that = (LayoutGroup)o;
    return CompareUtils.nullSafeEquals(children, that.children);
  }

  /**
   * Along its own axis a group weighs the sum of its children, across it the largest child; for
   * example, children weighing 2 and 3 give 5 along and 3 across.
   */
  @Override
  public final int getWeight(final boolean horizontally)
  {
    int res = 0;
    if (horizontally == horizontal)
    {
      for (final LayoutNode node : children)
      {
        res += node.getWeight(horizontally);
      }
    }
    else
    {
      for (final LayoutNode node : children)
      {
        res = Math.max(res, node.getWeight(horizontally));
      }
    }
    return res;
  }

  public final boolean isHorizontal()
  {
    return horizontal;
  }

  /**
   * Returns early when the orientation already matches, so any subtree below is left as it is;
   * otherwise it flips this group and gives each child group the opposite value.
   */
  private void setHorizontalRecursive(final boolean horizontal)
  {
    if (this.horizontal == horizontal)
    {
      return;
    }
    this.horizontal = horizontal;
    for (final LayoutChild c : children)
    {
      final LayoutChild layoutChild = c;
      if (layoutChild instanceof LayoutGroup)
      {
        final LayoutGroup group = (LayoutGroup)layoutChild;
        group.setHorizontalRecursive(!horizontal);
      }
    }
  }

  /**
   * Wraps the new item in a fresh one-item GroupNode whose selected id is that item's id, then
   * appends it.
   */
  public final void addItem(final @NotNull String id, final int weightX, final int weightY, final boolean layoutExpanding)
  {
    final GroupNode res = new GroupNode();
    res.addItem(new LayoutItem(id, weightX, weightY, true));
    res.setSelectedId(id);
    addItemGroup(res);
  }

  public final void addGroup(final @NotNull LayoutGroup childGroup)
  {
    insertGroup(children.size(), childGroup);
  }

  public final void insertGroup(final int index, final @NotNull LayoutGroup childGroup)
  {
    GuiUtils.assertTrue(index >= 0);
    GuiUtils.assertTrue(index <= children.size());
    // The group must be detached, and because contains uses equals, a structurally equal group
    // already in the list also fails.
    GuiUtils.assertTrue(childGroup.getParent() == null);
    GuiUtils.assertTrue(!children.contains(childGroup));
    // Orientation is set before attaching, so the new subtree alternates starting from this group.
    childGroup.setHorizontalRecursive(!horizontal);
    childGroup.setParent(this);
    children.add(index, childGroup);
  }

  public final void addItemGroup(final @NotNull GroupNode itemGroup)
  {
    insertItemGroup(children.size(), itemGroup);
  }

  public final void insertItemGroup(final int index, final @NotNull GroupNode itemGroup)
  {
    GuiUtils.assertTrue(index >= 0);
    GuiUtils.assertTrue(index <= children.size());
    GuiUtils.assertTrue(itemGroup.getParent() == null);
    GuiUtils.assertTrue(!children.contains(itemGroup));
    itemGroup.setParent(this);
    children.add(index, itemGroup);
  }

  /**
   * Clears the parent link first, then drops the first list element equal to child.
   */
  public final void removeChild(final @NotNull LayoutChild child)
  {
    GuiUtils.assertTrue(child.getParent() == this);
    child.setParent(null);
    children.remove(child);
  }

  public final void collectIds(final Set<String> res)
  {
    traverse(new ItemIdCollector(this, res));
  }

  /**
   * The visitor sees this group's children, then each subgroup's children in the order the
   * subgroups were reached; this group itself is never passed to visitGroup.
   */
  public final void traverse(final @NotNull LayoutVisitor visitor)
  {
    final List<LayoutGroup> toTraverse = new LinkedList<>();
    toTraverse.add(this);
    final LayoutVisitor traversalVisitor = new TraversalVisitor(this, visitor, toTraverse);
    while (toTraverse.size() > 0)
    {
      // Takes from the head while TraversalVisitor appends newly met groups to the tail, which
      // gives breadth-first order.
      final LayoutGroup group = toTraverse.remove(0);
      group.acceptChildren(traversalVisitor);
    }
  }

  /**
   * Writes only the children, with no outer parentheses, matching parse, which reads children into
   * a fresh root.
   */
  public final void appendTo(@NotNull StringBuilder sb)
  {
    acceptChildren(new TextWriter(this, sb));
  }

  public final int indexOfChild(final @NotNull LayoutChild child)
  {
    GuiUtils.assertTrue(child.getParent() == this);
    return children.indexOf(child);
  }

  /**
   * Works on direct children only: ItemClassifier sorts them into three lists, and positions are
   * looked up again after each earlier edit.
   */
  public final void simplify()
  {
    final List<LayoutGroup> gs = new ArrayList<LayoutGroup>();
    final List<LayoutGroup> ns = new ArrayList<LayoutGroup>();
    final List<GroupNode> es = new ArrayList<GroupNode>();
    acceptChildren(new ItemClassifier(this, gs, ns, es));
    // Each GroupNode in es is detached and dropped.
    for(final GroupNode group : es)
    {
      removeChild(group);
    }
    // Each group in gs must hold exactly one GroupNode, which takes the group's place at the same
    // position.
    for(final LayoutGroup group : gs)
    {
      final int index = children.indexOf(group);
      GuiUtils.assertTrue(index >= 0);
      GuiUtils.assertTrue(group.children.size() == 1);
      final GroupNode groupNode = (GroupNode) group.children.get(0);
      removeChild(group);
      group.removeChild(groupNode);
      insertItemGroup(index, groupNode);
    }
    // Each group in ns must hold exactly one LayoutGroup, and that inner group's children are
    // spliced in order at the wrapper's position. Orientation is kept: under a horizontal group
    // the wrapper is vertical, the inner group horizontal and its subgroups vertical, which
    // insertGroup sets again.
    for(final LayoutGroup group : ns)
    {
      int index = children.indexOf(group);
      GuiUtils.assertTrue(index >= 0);
      GuiUtils.assertTrue(group.children.size() == 1);
      final LayoutGroup childGroup = (LayoutGroup) group.children.get(0);
      removeChild(group);
      group.removeChild(childGroup);
      // Loops over a copy because removeChild changes childGroup.children during the loop.
      for(final LayoutChild grandChild : new ArrayList<>(childGroup.children))
      {
        childGroup.removeChild(grandChild);
        if (grandChild instanceof LayoutGroup)
        {
          insertGroup(index, (LayoutGroup) grandChild);
        }
        else if (grandChild instanceof GroupNode)
        {
          insertItemGroup(index, (GroupNode) grandChild);
        }
        else
        {
          throw new WrappedRuntimeException("unexpected item " + DebugUtils.toDebugString(grandChild));
        }
        // Moves on so the next grandchild lands after the one just inserted.
        index++;
      }
    }
  }

  /**
   * Hands each direct child to the visitor without going deeper; any descent is up to the visitor.
   */
  final void acceptChildren(final @NotNull LayoutVisitor traversalVisitor)
  {
    for (final LayoutNode node : children)
    {
      node.accept(traversalVisitor);
    }
  }
}

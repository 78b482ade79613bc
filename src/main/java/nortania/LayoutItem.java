/*
 * Leaf of the layout tree: an item with an id, non-negative horizontal and vertical weights and an
 * expanding flag. It belongs to at most one GroupNode, and setGroup only moves that link from null
 * to a group or back to null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutItem extends LayoutNode
{
  /**
   * Must be non-empty and free of spaces, because the text form ends an id at a space.
   */
  final @NotNull String id;
  private @Nullable GroupNode group;
  boolean expanding;
  private int weightX;
  private int weightY;

  public LayoutItem(final @NotNull String id, final int weightX, final int weightY, final boolean expanding)
  {
    GuiUtils.assertTrue(MergeLayout.isSingleWord(id));
    GuiUtils.assertTrue(weightX >= 0);
    GuiUtils.assertTrue(weightY >= 0);
    this.id = id;
    this.expanding = expanding;
    this.weightX = weightX;
    this.weightY = weightY;
  }

  @Override
  final void accept(final @NotNull LayoutVisitor visitor)
  {
    visitor.visitItem(this);
  }

  /**
   * The hash leaves out expanding, which equals does compare; equal items still get equal hashes.
   */
  @Override
  public final int hashCode()
  {
    int res = id.hashCode();
    res = 31 * res + weightX;
    res = 31 * res + weightY;
    return res;
  }

  @Override
  public final boolean equals(final Object o)
  {
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    final LayoutItem that = (LayoutItem)o;
    return
        CompareUtils.nullSafeEquals((Object)id, (Object)that.id) &&
        weightX == that.weightX &&
        weightY == that.weightY &&
        expanding == that.expanding;
  }

  /**
   * Returns weightX for the horizontal axis and weightY otherwise; LayoutGroup sums these or takes
   * their maximum.
   */
  @Override
  public final int getWeight(boolean horizontally)
  {
    return horizontally ? weightX : weightY;
  }

  public final String getId()
  {
    return id;
  }

  public final @Nullable GroupNode getGroup()
  {
    return group;
  }

  /**
   * Calls must alternate: attach when unset, then detach with null.
   */
  final void setGroup(final @Nullable GroupNode group)
  {
    if (this.group != null)
    {
      GuiUtils.assertTrue(group == null);
    }
    else
    {
      Assert.assertNotNull(group);
    }
    this.group = group;
  }

  public final boolean isExpanding()
  {
    return expanding;
  }

  public final void setExpanding(final boolean expanding)
  {
    this.expanding = expanding;
  }

  public final int getWeightX()
  {
    return weightX;
  }

  /**
   * Only non-negative weights are accepted, as in the constructor.
   */
  public final void setWeightX(final int weightX)
  {
    GuiUtils.assertTrue(weightX >= 0);
    this.weightX = weightX;
  }

  public final int getWeightY()
  {
    return weightY;
  }

  public final void setWeightY(final int weightY)
  {
    GuiUtils.assertTrue(weightY >= 0);
    this.weightY = weightY;
  }
}

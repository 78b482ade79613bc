/*
 * Base for nodes placed inside a LayoutGroup, holding the parent link, which setParent only moves
 * from null to a group or back to null.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public abstract class LayoutChild extends LayoutNode
{
  private LayoutGroup parent;

  public final @Nullable LayoutGroup getParent()
  {
    return parent;
  }

  final void setParent(final @Nullable LayoutGroup parent)
  {
    if (this.parent != null)
    {
      GuiUtils.assertTrue(parent == null);
    }
    else
    {
      Assert.assertNotNull(parent);
    }
    this.parent = parent;
  }
}

/*
 * Common base of layout tree nodes: visitor dispatch and a weight for each axis.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class LayoutNode
{
  abstract void accept(@NotNull LayoutVisitor visitor);

  public abstract int getWeight(boolean horizontally);
}

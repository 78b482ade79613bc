/*
 * Callbacks for the three node kinds; LayoutGroup and LayoutItem call the matching one from
 * accept.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface LayoutVisitor
{
  void visitItem(@NotNull LayoutItem item);

  void visitGroup(@NotNull LayoutGroup group);

  void visitItemGroup(@NotNull GroupNode itemGroup);
}

/*
 * Pairs one connector's left and right ranges with its fill colour (leftColor) and the colour
 * DiffCanvas uses for outlines and button separators (rightColor).
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * Describes one connector, drawn between two panel's changes.
 */
public final class DiffBlock {

  public final Color leftColor, rightColor;
  public final DiffRange leftRange, rightRange;

  public DiffBlock(@NotNull Color leftColor, @NotNull Color rightColor,
                   @NotNull DiffRange leftRange, @NotNull DiffRange rightRange) {

    this.leftColor = leftColor;
    this.rightColor = rightColor;

    this.leftRange = leftRange;
    this.rightRange = rightRange;
  }
}

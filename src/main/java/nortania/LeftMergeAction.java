/*
 * Describes the connector between the left and middle panes. The left pane is the left side, the
 * middle pane the right side, and the left overview is the canvas. Blocks map across sides by
 * casting: a DiffBlock3 goes to its left DiffSideView, and a DiffSideView goes back to its
 * DiffBlock3 node. Fill colours come from the colour scheme by DiffKind, with the non-dark getters
 * for the left side and the Dark getters for the right.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

final class LeftMergeAction extends DiffConnectorPainter
{
  private final DiffColorScheme colors;
  /**
   * Panes are read from the owner on every call rather than cached, so later changes to the
   * owner's fields take effect.
   */
  private AbstractMergePanel owner;

  LeftMergeAction(AbstractMergePanel owner2, DiffColorScheme colors)
  {
    super("left-merge");
    this.owner = owner2;
    this.colors = colors;
  }

  @Override
  protected final AbstractDiffPanel getLeftPanel() {
    // Throws IllegalStateException when the owner's left pane is still null.
    DiffPane panel = this.owner.leftPane; if (panel == null) throw new IllegalStateException("@NotNull method must not return null"); return panel;
  }

  @Override
  protected final AbstractDiffPanel getRightPanel() {
    DiffPane panel = this.owner.middlePane; if (panel == null) throw new IllegalStateException("@NotNull method must not return null"); return panel;
  }

  @Override
  protected final DiffCanvas getCanvas() {
    // Unlike the pane getters, this can return null when the owner has no left overview.
    return this.owner.leftOverview;
  }

  /**
   * The element must be a DiffBlock3; other types throw ClassCastException.
   */
  @Override
  protected final DiffBlock2 getLeftCounterpart(DiffBlock2 element) {
    // A null left view from getLeft surfaces as IllegalStateException, never as a null return.
    if (element == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffSideView result = ((DiffBlock3)element).getLeft(); if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }

  /**
   * The element must be a DiffSideView.
   */
  @Override
  protected final DiffBlock2 getRightCounterpart(DiffBlock2 element) {
    if (element == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffBlock3 result = ((DiffSideView)element).getNode(); if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }

  /**
   * The state must be a DiffKind. Changed uses the primary left colour and removed the secondary;
   * other kinds throw, and a null colour ends in IllegalStateException.
   */
  @Override
  protected final Color getLeftColor(ToggleState state) {
    // Branch order decides the colour for a kind that passes several tests; a kind that is both
    // changed and added gets the modified colour.
    if (state == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffKind kind = (DiffKind)state;

    if (kind.isChanged())
    {
      Color color = this.colors.getModifiedColor(); if (color != null) return color;
    }
    else if (kind.hasPrevious())
    {
      Color color = this.colors.getRemovedColor(); if (color != null) return color;
    }
    else if (kind.isAdded())
    {
      Color color = this.colors.getAddedColor(); if (color != null) return color;
    }
    else
    {
      // A kind that passes none of the four tests throws WrappedRuntimeException.
      if (!kind.isConflicted()) throw new WrappedRuntimeException();
      Color color = this.colors.getChangedColor(); if (color != null) return color;
    }

    // Reached only when the getter of the matching branch returned null.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  protected final Color getRightColor(ToggleState state) {
    // Same branch order as getLeftColor, using the Dark getters, and getConflictColor for
    // conflicted kinds.
    if (state == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffKind kind = (DiffKind)state;

    if (kind.isChanged())
    {
      Color color = this.colors.getModifiedDarkColor(); if (color != null) return color;
    }
    else if (kind.hasPrevious())
    {
      Color color = this.colors.getRemovedDarkColor(); if (color != null) return color;
    }
    else if (kind.isAdded())
    {
      Color color = this.colors.getAddedDarkColor(); if (color != null) return color;
    }
    else
    {
      // A kind that passes none of the four tests throws WrappedRuntimeException.
      if (!kind.isConflicted()) throw new WrappedRuntimeException();
      Color color = this.colors.getConflictColor(); if (color != null) return color;
    }

    // Reached only when the getter of the matching branch returned null.
    throw new IllegalStateException("@NotNull method must not return null");
  }
}

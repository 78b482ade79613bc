package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Draws connectors between the left and right panels on the left canvas.
 */
final class LeftMergeAction extends DiffConnectorPainter
{
  private final DiffColorScheme colors;
  private DiffWindow owner;

  private LeftMergeAction(DiffWindow owner2, DiffColorScheme colors)
  {
    super("left-merge");
    this.owner = owner2;
    this.colors = colors;
  }

  @Override
  protected final AbstractDiffPanel getLeftPanel() {
    DiffPane panel = this.owner.leftPanel; if (panel == null) throw new IllegalStateException("@NotNull method must not return null"); return panel;
  }

  @Override
  protected final AbstractDiffPanel getRightPanel() {
    DiffPane panel = this.owner.rightPanel; if (panel == null) throw new IllegalStateException("@NotNull method must not return null"); return panel;
  }

  @Override
  protected final DiffCanvas getCanvas() {
    return this.owner.leftCanvas;
  }

  /**
   * The element must be a MergeBlock; other types throw ClassCastException.
   */
  @Override
  protected final DiffBlock2 getLeftCounterpart(DiffBlock2 element) {
    if (element == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); SideBlock result = ((MergeBlock)element).getLeft(); if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }

  /**
   * The element must be a SideBlock.
   */
  @Override
  protected final DiffBlock2 getRightCounterpart(DiffBlock2 element) {
    if (element == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); MergeBlock result = ((SideBlock)element).getNode(); if (result == null) throw new IllegalStateException("@NotNull method must not return null"); return result;
  }

  /**
   * The state must be a DiffKind. Changed uses the primary left colour and equal the secondary;
   * other kinds throw, and a null colour ends in IllegalStateException.
   */
  @Override
  protected final Color getLeftColor(ToggleState state) {
    if (state == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffKind kind = (DiffKind)state;

    if (kind.isChanged())
    {
      Color color = this.colors.getPrimaryLeftColor(); if (color != null) return color;
    }
    else if (kind.isEqual())
    {
      Color color = this.colors.getSecondaryLeftColor(); if (color != null) return color;
    }
    else if (kind.isAdded())
    {
      Color color = this.colors.getAddedLeftColor(); if (color != null) return color;
    }
    else
    {
      if (!kind.isConflicted()) throw new WrappedRuntimeException();
      Color color = this.colors.getChangedColor(); if (color != null) return color;
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  protected final Color getRightColor(ToggleState state) {
    if (state == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); DiffKind kind = (DiffKind)state;

    if (kind.isChanged())
    {
      Color color = this.colors.getPrimaryRightColor(); if (color != null) return color;
    }
    else if (kind.isEqual())
    {
      Color color = this.colors.getSecondaryRightColor(); if (color != null) return color;
    }
    else if (kind.isAdded())
    {
      Color color = this.colors.getAddedRightColor(); if (color != null) return color;
    }
    else
    {
      if (!kind.isConflicted()) throw new WrappedRuntimeException();
      Color color = this.colors.getConflictColor(); if (color != null) return color;
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }
}

package nortania;

/**
 * Copies the selected rows of the owning table to the clipboard.
 */
final class CopySelectionAction extends Action2 {
  private TableController owner;

  CopySelectionAction(TableController x) { owner = x; }

  /**
   * Acts on the owner's selection at the time it runs.
   */
  @Override
  protected final void performAction() { owner.copySelection(); }
}

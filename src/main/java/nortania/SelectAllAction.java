package nortania;

/**
 * Selects every row of the owning table.
 */
final class SelectAllAction extends Action2 {
  private TableController owner;

  SelectAllAction(TableController x) { owner = x; }

  @Override
  protected final void performAction() { owner.selectAll(); }
}

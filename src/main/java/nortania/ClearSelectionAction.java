/*
 * Action whose perform step calls selectRow(-1) on its TableController, an index that matches no
 * row.
 */
package nortania;

final class ClearSelectionAction extends Action2 {
  private TableController owner;

  ClearSelectionAction(TableController x) { owner = x; }

  @Override
  protected final void performAction() { owner.selectRow(-1); }
}

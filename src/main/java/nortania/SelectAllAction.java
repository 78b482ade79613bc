package nortania;

/**
 * Selects every row of the owning table, or every shown node of the owning tree.
 */
final class SelectAllAction extends Action2 {
  private TableController owner;
  private TreeViewBase tree;

  SelectAllAction(TableController x) { owner = x; }

  SelectAllAction(TreeViewBase x) { tree = x; }

  @Override
  protected final void performAction() {
    if (tree != null) tree.selectAll(); else owner.selectAll();
  }
}

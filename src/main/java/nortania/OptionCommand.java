/*
 * Each instance is tied to one option code from 0 to 4 that picks a getter and setter pair on the
 * compare tree. The constructor copies the tree's current flag into the check state and registers
 * with the session. On each toggle, perform writes the new check state back to the tree and
 * schedules a table reload, so the tree flag and the menu check stay in step.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A View menu check item that shows or hides one kind of file in the directory table: files from
 * subdirectories, unchanged, left-only, right-only and files differing only in line separators.
 * Disabled while the compare runs.
 */
final class OptionCommand extends ObjectAction {
  private final CompareTree tree;
  private final TreeTableController table;
  /**
   * Option code, 0 to 4; isShown and perform switch on it in the same order, and any code above 3
   * falls to the line separator case.
   */
  private final int option;

  /**
   * The constructor is private, so these five factories are the only way in and only codes 0 to 4
   * occur.
   */
  static Action2 newFirstOption(@NotNull CompareSession session, @NotNull CompareTree tree, @NotNull TreeTableController table) {
    return new OptionCommand(session, tree, table, 0);
  }

  static Action2 newSecondOption(@NotNull CompareSession session, @NotNull CompareTree tree, @NotNull TreeTableController table) {
    return new OptionCommand(session, tree, table, 1);
  }

  static Action2 newThirdOption(@NotNull CompareSession session, @NotNull CompareTree tree, @NotNull TreeTableController table) {
    return new OptionCommand(session, tree, table, 2);
  }

  static Action2 newFourthOption(@NotNull CompareSession session, @NotNull CompareTree tree, @NotNull TreeTableController table) {
    return new OptionCommand(session, tree, table, 3);
  }

  static Action2 newFifthOption(@NotNull CompareSession session, @NotNull CompareTree tree, @NotNull TreeTableController table) {
    return new OptionCommand(session, tree, table, 4);
  }

  private OptionCommand(CompareSession session, CompareTree tree, TreeTableController table, int option) {
    super(session);
    this.tree = tree;
    this.table = table;
    this.option = option;
    setSelectable(true);
    // The check state starts from the tree, so the menu shows the filter that is in force before
    // any toggle.
    setSelected(isShown());
    session.addAction(this);
  }

  private boolean isShown() {
    switch (option) {
      case 0: return tree.isRecursiveView();
      case 1: return tree.isShowUnchanged();
      case 2: return tree.isShowLeftOnly();
      case 3: return tree.isShowRightOnly();
      default: return tree.isShowEolChanged();
    }
  }

  @Override
  protected final boolean checkTarget(Object target) {
    // The target is cast to CompareSession, so it must be one.
    return !((CompareSession)target).isActive();
  }

  /**
   * The item's check state was already toggled when this runs.
   */
  @Override
  protected final void perform(Object target) {
    // For example, unchecking the unchanged item gives false here, and case 1 calls
    // setShowUnchanged(false).
    final boolean shown = isSelected();
    switch (option) {
      case 0: tree.setRecursiveView(shown); break;
      case 1: tree.setShowUnchanged(shown); break;
      case 2: tree.setShowLeftOnly(shown); break;
      case 3: tree.setShowRightOnly(shown); break;
      default: tree.setShowEolChanged(shown); break;
    }
    // The reload is scheduled after the tree flag has changed, so the load sees the new filter.
    table.scheduleLoad();
  }
}

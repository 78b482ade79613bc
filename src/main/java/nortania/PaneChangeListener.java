/*
 * On each table selection change, on the SWT thread, makes the first selected row the compare
 * list's current item, or null when nothing is selected, with the caret at the first change.
 */
package nortania;

final class PaneChangeListener implements ChangeNotifier2 {
  final CompareList list;
  private TreeTableController model;

  PaneChangeListener(final CompareList list, final TreeTableController model) {
    this.list = list;

    this.model = model;
  }

  public final void onChange() {
    com.miratra.sync.gui.SwtUi.checkSwtThread();

    list.setCurrent(
        list.model.getSelectedItems().size() > 0
          ? (FileDiffNode)list.model.getFirstSelected()
          : null,
        CaretPlacement.TO_FIRST_CHANGE);
  }
}

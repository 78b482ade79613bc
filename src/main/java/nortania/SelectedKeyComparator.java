/*
 * KeyComparator whose test reports whether an object is among the owner table's currently selected
 * rows, looked up anew on each call.
 */
package nortania;

final class SelectedKeyComparator extends KeyComparator {
  private TableController owner;

  SelectedKeyComparator(TableController x) { owner = x; }

  @Override
  protected final boolean test(Object object) {
    return owner.getSelectedRows().contains(object);
  }
}

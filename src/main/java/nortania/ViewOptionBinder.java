/*
 * Enables the compare list's history only while the view option is inactive; CompareList runs this
 * binder once at construction and again on each option action.
 */
package nortania;

final class ViewOptionBinder implements Executable {
  private ToggleOption option;
  private CompareList list;

  ViewOptionBinder(final CompareList list, final ToggleOption viewOption) {
    this.list = list;
    option = viewOption;
  }

  public final void execute() {
    list.getHistory().setEnabled(!option.isActive());
  }
}

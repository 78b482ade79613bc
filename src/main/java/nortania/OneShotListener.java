/*
 * Change listener that removes itself from its DialogManager on the first change and then closes
 * the progress dialog.
 */
package nortania;

final class OneShotListener implements ChangeListener2 {
  private DialogManager owner;

  OneShotListener(DialogManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onChange() {
    this.owner.removeListener(this);
    AppPaths.closeProgressDialog();
  }
}

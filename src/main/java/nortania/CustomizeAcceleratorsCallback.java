/*
 * Dialog result handler whose primary outcome calls back into the owning action's
 * performCustomize.
 */
package nortania;

final class CustomizeAcceleratorsCallback extends ResultDispatcher {

  private CustomizeAccelerators owner;

  CustomizeAcceleratorsCallback(CustomizeAccelerators owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected final void onPrimary() {
    this.owner.performCustomize();
  }
}

/*
 * Concrete customize action that calls refreshAll on the given ViewRegistry once the accelerator
 * dialog ends with its primary result.
 */
package nortania;

final class DefaultCustomizeAccelerators extends CustomizeAccelerators {

  private ViewRegistry action;

  DefaultCustomizeAccelerators(
      KeyMapping accelerators, MenuRegistry actions,
      ActionRegistryImpl menuModel,
      com.miratra.sync.gui.WindowBoundsRegistry iconProvider,
      DialogOwner parentDialog,
      ViewRegistry action) {
    super(accelerators, actions, menuModel, iconProvider, parentDialog);

    this.action = action;
  }

  @Override
  protected final void performCustomize() {
    this.action.refreshAll();
  }
}

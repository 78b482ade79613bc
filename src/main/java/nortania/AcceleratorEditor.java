/*
 * Accelerator editing panel that hands every status message it produces to the owning customize
 * dialog, which shows it through setDetails.
 */
package nortania;

final class AcceleratorEditor extends AcceleratorPanel {

  private CustomizeAcceleratorsPanel panel;

  AcceleratorEditor(CustomizeAcceleratorsPanel panel,
                    MenuRegistry actions,
                    ActionRegistryImpl menuModel,
                    DialogOwner parent) {
    super(actions, menuModel, parent);

    this.panel = panel;
  }

  @Override
  protected final void setMessage(String message) {
    this.panel.setDetails(message);
  }
}

/*
 * Dialog hosting an AcceleratorEditor for one KeyMapping. The editor gets this dialog as its
 * owner, so its messages land in the details area.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CustomizeAcceleratorsPanel extends BaseDialog {

  private final AcceleratorPanel editor;

  private final KeyMapping accelerators;

  public CustomizeAcceleratorsPanel(
      @NotNull final KeyMapping accelerators,
      @NotNull final MenuRegistry actions,
      @NotNull final ActionRegistryImpl menuModel,
      @NotNull final DialogOwner parentDialog) {
    super(67696,
          "Customize Accelerators",
          "Double click on the menu item for which the accelerator should " +
              "be changed, then press the accelerator keys and click the " +
              "Assign button.", parentDialog);

    this.accelerators = accelerators;

    setTitle("Customize");

    this.editor = new AcceleratorEditor(
        this, actions, menuModel, parentDialog);
  }

  @NotNull
  @Override
  protected final Control createContent(@NotNull final Composite parent) {
    final Control control = editor.createControl(parent);

    // Runs only after the editor's control exists, handing it the mapping the dialog was built
    // with.
    editor.save(accelerators);

    return control;
  }

  @Override
  protected final void dismiss() {
    // The editor's load step with the mapping comes before the base dismissal, while the editor is
    // still in place.
    editor.load(accelerators);
    super.dismiss();
  }
}

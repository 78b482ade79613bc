/*
 * Menu action that opens the customize-accelerators dialog. register adds its key to a menu node
 * and gives the key a label and description; create returns the default subclass. Each run builds
 * a new dialog, and when the dialog reports its primary result the callback calls
 * performCustomize, which subclasses implement.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class CustomizeAccelerators extends Action2 {

  /**
   * One key shared by the menu entry and its registered label, so both refer to the same action.
   */
  public static final SettingKey customizeKey =
      SettingKey.of("customize");

  private final KeyMapping accelerators;
  private final MenuRegistry actions;
  private final ActionRegistryImpl menuModel;
  private final com.miratra.sync.gui.WindowBoundsRegistry iconProvider;
  private final DialogOwner parentDialog;

  public static void register(@NotNull final MenuNode menuNode,
                              @NotNull final ActionRegistryImpl menuModel) {
    menuNode.addAction(customizeKey);

    menuModel.register(customizeKey, DialogStrings.appendEllipsis(
        "Customize"), "Customize the accelerators.");
  }

  @NotNull
  public static Action2 create(
      @NotNull final KeyMapping accelerators,
      @NotNull final MenuRegistry actions,
      @NotNull final ActionRegistryImpl menuModel,
      @NotNull final ViewRegistry viewRegistry,
      @NotNull final com.miratra.sync.gui.WindowBoundsRegistry iconProvider,
      @NotNull final DialogOwner parentDialog) {
    return new DefaultCustomizeAccelerators(
        accelerators, actions, menuModel, iconProvider, parentDialog,
        viewRegistry);
  }

  protected CustomizeAccelerators(
      @NotNull final KeyMapping accelerators,
      @NotNull final MenuRegistry actions,
      @NotNull final ActionRegistryImpl menuModel,
      @NotNull final com.miratra.sync.gui.WindowBoundsRegistry iconProvider,
      @NotNull final DialogOwner parentDialog) {
    super();

    this.accelerators = accelerators;
    this.actions = actions;
    this.menuModel = menuModel;
    this.iconProvider = iconProvider;
    this.parentDialog = parentDialog;
  }

  @Override
  protected final void performAction() {
    // A new dialog per invocation, so nothing carries over from earlier runs except what the
    // shared KeyMapping holds.
    final CustomizeAcceleratorsPanel panel =
        new CustomizeAcceleratorsPanel(
            accelerators, actions, menuModel, parentDialog);
    panel.setCustomizer(iconProvider.getOrCreateSized(
        "customize", 600));
    panel.show(new CustomizeAcceleratorsCallback(this));
  }

  /**
   * Runs only after the dialog's primary result, through CustomizeAcceleratorsCallback.
   */
  protected abstract void performCustomize();
}

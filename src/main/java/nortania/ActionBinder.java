package nortania;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.KeyStroke;

/**
 * Returned by ActionRegistryImpl.register to complete an action's definition: its default
 * accelerator (recorded in the registry) and its tool bar icon and text.
 */
public final class ActionBinder {

  private final ActionRegistryImpl registry;
  private final SettingKey id;
  private final ActionDefinition definition;

  ActionBinder(@NotNull ActionRegistryImpl registry, @NotNull SettingKey id, @NotNull ActionDefinition definition) {
    this.registry = registry;
    this.id = id;
    this.definition = definition;
  }

  /**
   * Makes the key stroke the action's default accelerator; null leaves the action without one.
   */
  @NotNull
  public final ActionBinder setAccelerator(KeyStroke keyStroke) {
    if (keyStroke != null) {
      // An action has one default accelerator.
      GuiUtils.assertTrue(!registry.registered.containsKey(id));
      registry.registered.put(id, keyStroke);
    }
    return this;
  }

  @NotNull
  public final ActionBinder setAccelerator(int keyCode, int modifiers) {
    // KeyStroke.of takes the modifiers first, the reverse of this method's parameters.
    return setAccelerator(KeyStroke.of(modifiers, keyCode));
  }

  /**
   * The first key code and modifiers apply on macOS, the second ones elsewhere.
   */
  @NotNull
  public final ActionBinder setAccelerators(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
    // Only one of the two pairs is ever recorded.
    if (Platform.isMacOs()) {
      return setAccelerator(macKeyCode, macModifiers);
    }
    return setAccelerator(keyCode, modifiers);
  }

  /**
   * The icon shown beside the menu item.
   */
  @NotNull
  public final ActionBinder setIcon(@NotNull Image icon) {
    definition.setIcon(icon);
    return this;
  }

  /**
   * The icon and the short text shown on a tool bar button.
   */
  @NotNull
  public final ActionBinder setToolbarImage(@NotNull Image icon, @NotNull String iconText) {
    definition.setIconAndKeystroke(icon, iconText);
    return this;
  }
}

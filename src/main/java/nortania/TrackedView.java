/*
 * Groups the actions of one view together with a KeyMapping built from the given key stroke
 * mapping. addItem binds each action to a setting through the owner and records it. register hands
 * the view to the ViewRegistry, which refreshes it at once, and refresh reassigns the key stroke
 * of every recorded action.
 */
package nortania;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The class that contains all commands of some view as well as the
 * accelerator updater.
 */

public class TrackedView {

  private final ActionRegistry items;
  private final KeyMapping updater;

  private final ViewRegistry registry;

  private ActionRegistryImpl owner;

  public TrackedView(@NotNull ActionRegistryImpl owner, @NotNull ViewRegistry registry, @NotNull KeyStrokeMapping mapping) {
    this.items = new ActionRegistry();
    this.owner = owner;
    this.registry = registry;
    this.updater = new KeyMapping(mapping, owner);
  }

  @NotNull
  public final ActionRegistry getItems() {
    return items;
  }

  protected final KeyMapping getUpdater() {
    return updater;
  }

  public final void register() {
    registry.register(this);
  }

  public final void unregister() {
    registry.unregister(this);
  }

  @NotNull
  public final Action2 addItem(@NotNull SettingKey settingKey, @NotNull Action2 item) {
    // Binding happens before recording, and the same action is returned so callers can keep using
    // it.
    owner.bind(item, settingKey);
    items.register(item);

    return item;
  }

  /**
   * addItem itself does not call assignKeyStroke, so actions added after register get their key
   * stroke on the next refresh, for example from ViewRegistry.refreshAll.
   */
  public final void refresh() {
    for (Action2 item : (Collection<Action2>) items.getAllActions()) {
      updater.assignKeyStroke(item);
    }
  }
}

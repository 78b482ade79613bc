package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.KeyStroke;

/**
 * The accelerators in force: the user's key stroke mapping over the default accelerators of the
 * registry. Gives the actions their key strokes.
 */
public final class KeyMapping {
  private final KeyStrokeMapping mapping;
  private final ActionRegistryImpl registry;

  public KeyMapping(@NotNull final KeyStrokeMapping mapping, @NotNull final ActionRegistryImpl registry) {
    this.mapping = mapping;
    this.registry = registry;
  }

  @Nullable
  public final KeyStroke keyStrokeFor(@NotNull final SettingKey id) {
    // The mapping may hold null for "no key stroke". contains tells that apart from an absent
    // entry, which falls back to the default.
    if (mapping.contains(id)) {
      return mapping.get(id);
    }
    return getDefault(id);
  }

  @Nullable
  public final KeyStroke getDefault(@NotNull final SettingKey id) {
    return (KeyStroke)registry.registered.get(id);
  }

  /**
   * Stores the key stroke (null for none) for the action; the default is not stored.
   */
  public final void setKeyStroke(@NotNull final SettingKey id, @Nullable final KeyStroke keyStroke) {
    // A stroke equal to the default, including null when there is no default, is removed from the
    // mapping. Later changes to the defaults then apply.
    if (CompareUtils.nullSafeEquals(keyStroke, getDefault(id))) {
      mapping.remove(id);
    } else {
      mapping.set(id, keyStroke);
    }
  }

  public final void assignKeyStroke(@NotNull final Action2 action) {
    if (action == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // An action without any stroke gets null.
    action.setKeystroke(keyStrokeFor(action.getId()));
  }
}

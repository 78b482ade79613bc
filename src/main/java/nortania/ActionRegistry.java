package nortania;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of one view, by their ids. Not to be confused with ActionRegistryImpl, which maps ids
 * to the shared definitions (name, tool tip, default accelerator).
 */
public final class ActionRegistry {

  /**
   * A LinkedHashMap keeps registration order for getAllActions.
   */
  private final Map actions = new LinkedHashMap();

  public ActionRegistry() {
  }

  /**
   * The action must carry its id already; an id may be registered only once.
   */
  public final void register(@NotNull Action2 action) {
    if (action == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final SettingKey id = action.getId();
    GuiUtils.requireNotNullWithMessage(id, "id expected for " + action);
    // Registering a second action with the same id fails.
    GuiUtils.assertTrue(!actions.containsKey(id));
    actions.put(id, action);
  }

  @Nullable
  public final Action2 getAction(@NotNull SettingKey id) {
    if (id == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return (Action2)actions.get(id);
  }

  @NotNull
  public final Action2 getRequiredAction(@NotNull SettingKey id) {
    final Action2 action = getAction(id);
    if (action == null) {
      // Unlike getAction, a missing id is an error here.
      throw new WrappedRuntimeException("no action registered for " + id.getValue());
    }
    return action;
  }

  /**
   * In registration order.
   */
  @NotNull
  public final Collection getAllActions() {
    // A read-only view, so later registrations show up in it.
    return Collections.unmodifiableCollection(actions.values());
  }
}

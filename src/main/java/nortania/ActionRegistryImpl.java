/*
 * Maps setting keys to action definitions: register stores a definition and returns a binder for
 * it, bind copies a stored definition onto an action and tags the action with the key, and format
 * turns a key into the action's display name. It also checks whether a key code may be used in a
 * keystroke.
 */
package nortania;

import org.eclipse.swt.SWT;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionRegistryImpl implements KeyStrokeFormatter {

  private final Map actions = new HashMap();
  final Map registered = new HashMap();

  public ActionRegistryImpl() {
    new HashMap();
    new HashMap(2);
  }

  public final Action2 bind(Action2 action, SettingKey id) {
    // An unregistered id is a hard failure, reported with the key's string value.
    ActionDefinition definition = (ActionDefinition) actions.get(id);
    if(definition == null)
      throw new WrappedRuntimeException("undefined action " + id.getValue());

    definition.applyTo(action);
    // The id is set after the definition is applied, so the action ends up carrying the key it was
    // bound from.
    action.setId(id);

    return action;
  }

  public final ActionBinder register(SettingKey id, String name, String toolTip) {
    GuiUtils.assertTrue(!registered.containsKey(id));

    ActionDefinition action = new ActionDefinition(name, toolTip, null);
    actions.put(id, action);

    return new ActionBinder(this, id, action);
  }

  @Override
  public final String format(SettingKey value) {
    // format requires the key to be registered and its definition to carry a non-null name.
    GuiUtils.assertTrue(actions.containsKey(value));

    String name = ((ActionDefinition) actions.get(value)).name;
    GuiUtils.requireNotNullWithMessage(name, "name expected for " + value);

    return name;
  }

  public final Map getAll() {
    // Callers get a read-only view of the registered map; later changes to the map show through
    // it.
    return Collections.unmodifiableMap(registered);
  }

  // Accepts function keys, letters, digits, arrow keys and a fixed set of special keys;
  // the insert key only if insertExcluded is false.
  static boolean isValidKeyCode(ActionRegistryImpl registry, int keyCode, boolean insertExcluded) {
    if(GuiUtils.isBetween(16777226L, keyCode, 16777237L))
      return true;
    if(GuiUtils.isBetween(65L, keyCode, 90L))
      return true;
    if(GuiUtils.isBetween(48L, keyCode, 57L))
      return true;
    if(GuiUtils.isBetween(SWT.ARROW_UP, keyCode, SWT.ARROW_RIGHT))
      return true;
    if(!insertExcluded && keyCode == SWT.INSERT)
      return true;

    return keyCode == SWT.ESC || keyCode == SWT.TAB || keyCode == SWT.BS || keyCode == SWT.CR || keyCode == 44 || keyCode == 46
        || keyCode == 45 || keyCode == SWT.SPACE || keyCode == SWT.HOME || keyCode == SWT.PAGE_UP || keyCode == SWT.DEL
        || keyCode == SWT.END || keyCode == SWT.PAGE_DOWN || keyCode == SWT.KEYPAD_DIVIDE || keyCode == SWT.KEYPAD_MULTIPLY
        || keyCode == SWT.KEYPAD_SUBTRACT || keyCode == SWT.KEYPAD_ADD;
  }
}

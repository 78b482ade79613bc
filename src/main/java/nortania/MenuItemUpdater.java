/*
 * Keeps an SWT menu item in step with an action. install attaches a listener whose constructor
 * copies the enabled and selection state, the text with its accelerator, and the icon; later
 * property changes are mirrored, and the listener detaches itself once the item is disposed.
 * Outside release builds it also logs tooltip problems.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;

import com.miratra.sync.gui.KeyStroke;
import com.miratra.sync.gui.MnemonicText;

final class MenuItemUpdater implements PropertyListener {

  private static final AppLogger log = LogManager.getLogger("q.actions");

  public static void install(MenuItem item, Action2 action, boolean showIcon) {
    action.addListener(new MenuItemUpdater(item, action, showIcon));
  }

  private final MenuItem menuItem;
  private final Action2 action;
  private final boolean showIcon;

  private MenuItemUpdater(MenuItem menuItem, Action2 action, boolean showIcon) {
    this.menuItem = menuItem;
    this.action = action;
    this.showIcon = showIcon;

    menuItem.setEnabled(action.isEnabled());
    if(action.isSelectable())
      menuItem.setSelection(action.isSelected());

    String name = action.getName();
    String toolTip = action.getToolTip();

    // updateKeystroke also sets the text, so the label is built before the icon is applied.
    updateKeystroke();
    updateIcon();

    // Do some validation
    if(!DebugUtils.isReleaseBuild()) {
      // These are logged, not thrown: the same name and tooltip, no tooltip at all, or a tooltip
      // that does not end with a period.
      if(CompareUtils.nullSafeEquals(name, toolTip)) {
        log.error("action '" + DebugUtils.toDebugString(action) + "': same name and tooltip ('" + name + "')");
      }
      else if(toolTip != "") {
        if(toolTip == null) {
          log.error("no tooltip specified for '" + DebugUtils.toDebugString(action) + "' ('" + name + "')");
        }
        else if(!toolTip.endsWith(".")) {
          log.error("tooltip for '" + DebugUtils.toDebugString(action) + "' ('" + name + "') does not end with period");
        }
      }
    }
  }

  @Override
  public final void propertyChanged(String property) {
    if(menuItem.isDisposed()) {
      action.removeListener(this);
      return;
    }

    if(property.equals("Keystroke")) {
      updateKeystroke();
    }
    else if(property.equals("Enabled")) {
      menuItem.setEnabled(action.isEnabled());
    }
    else if(property.equals("Name")) {
      // A name change rebuilds the label only; the accelerator registration is left as it is.
      updateText();
    }
    else if(property.equals("icon")) {
      updateIcon();
    }
    else if(property.equals("Selected")) {
      boolean selected = action.isSelected();
      menuItem.setSelection(selected);
    }
    else if(property.equals("Selectable")) {
      // Selectable is read only once at construction, so changing it afterwards is an error.
      throw new WrappedRuntimeException("The Selectable option must not be switched after having created components from the action!");
    }
  }

  private void updateIcon() {
    if(!showIcon)
      return;

    menuItem.setImage(action.getIcon());
  }

  private void updateKeystroke() {
    // The accelerator is the modifier bits ORed with the key code, and 0 is passed on when there
    // is no keystroke.
    int accelerator = updateText();
    AcceleratorHandler.setAccelerator(menuItem, accelerator);
  }

  private int updateText() {
    KeyStroke key = action.getKeystroke();
    // With no keystroke the accelerator is 0, the label gets an empty accelerator part, and
    // key.getText is never called on null.
    int accelerator = key != null ? key.getModifiers() | key.getKeyCode() : 0;

    try {
      MnemonicText builder = new MnemonicText();
      builder.parseText(menuItem.getText());
      builder.setText(StringUtils.nullToEmpty(action.getName()));
      builder.setAccelerator(accelerator != 0 ? key.getText() : "");
      menuItem.setText(builder.toDisplayString());
    }
    catch(WrappedRuntimeException e) {
      // Adds the keystroke (may be null) to the exception.
      throw new WrappedRuntimeException(String.valueOf(key), e);
    }

    return accelerator;
  }
}

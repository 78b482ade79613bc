/*
 * Holds the display data registered for one action and copies it onto an Action2 through applyTo;
 * the keystroke text is applied as the action's icon text.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class ActionDefinition {

  final String name;
  private final String tooltip;
  private Image icon;
  private String keystroke;

  private ActionDefinition(String name, String tooltip) {
    this.name = name;
    this.tooltip = tooltip;
  }

  ActionDefinition(String name, String tooltip, ActionRegistryImpl registry) {
    this(name, tooltip);
  }

  public final void applyTo(Action2 action) {
    action.setName(name);
    action.setToolTip(tooltip);
    action.setIcon(icon);
    action.setIconText(keystroke);
  }

  public final void setIcon(Image icon) {
    // The icon may be set only once per definition; a second call fails this assertion, as does
    // setIconAndKeystroke after an icon is set.
    GuiUtils.assertTrue(this.icon == null);

    this.icon = icon;
  }

  public final void setIconAndKeystroke(Image icon, String keystroke) {
    GuiUtils.assertTrue(this.icon == null);

    this.icon = icon;
    this.keystroke = keystroke;
  }
}

package nortania;

import com.miratra.sync.gui.KeyStroke;

/**
 * One row of the accelerator table: an action, its key stroke when the dialog opened (may be null)
 * and its menu path text.
 */
final class AcceleratorEntry {
  private final SettingKey action;
  /**
   * The key stroke at load time; load compares against it to write only the changes.
   */
  private final KeyStroke keyStroke;
  private final String text;

  AcceleratorEntry(final SettingKey action, final KeyStroke keyStroke, final String text) {
    this.action = action;
    this.keyStroke = keyStroke;
    this.text = text;
  }

  public final SettingKey getAction() {
    return action;
  }

  public final KeyStroke getKeyStroke() {
    return keyStroke;
  }

  public final String getText() {
    return text;
  }
}

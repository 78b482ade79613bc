package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the display name of an action by its id.
 */
public interface KeyStrokeFormatter {
  @NotNull
  String format(@NotNull SettingKey id);
}

/*
 * Creator registered under "MergeSettings" that returns a new, empty MergeSettings.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class MergeSettingsFactory implements ObjectCreator {

  @NotNull
  @Override
  public final Persistable create() {
    return new MergeSettings();
  }
}

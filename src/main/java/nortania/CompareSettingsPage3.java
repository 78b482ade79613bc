/*
 * Compare options page with a factory that wraps a new CompareSettingsController in an
 * OpenSettingsAction, so invoking the returned action opens the settings dialog.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CompareSettingsPage3 extends CompareOptionsPanel2 {

  public static Action2 createPage(
      @NotNull final DiffViewController mergeInput,
      @NotNull final KeyStrokeManager source,
      @NotNull final DialogOwner owner) {
    return new OpenSettingsAction(
        new CompareSettingsController(source, mergeInput), owner);
  }

  private CompareSettingsPage3(final boolean listener) {
    super(listener);
  }

  CompareSettingsPage3(final boolean listener, final CompareSettingsController controller) {
    this(true);
  }
}

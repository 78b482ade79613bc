package nortania;

/**
 * The text settings as seen by the views of a file window: it gives a view the configured font.
 */
final class TextSettingsView {
  private final GlobalTextSettings settings;

  TextSettingsView(final GlobalTextSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.settings = settings;
  }

  final void applyTo(final DiffViewController view) {
    // The font is read from the settings on every call, so each view gets the current one.
    view.setDocument(settings.getFont());
  }
}

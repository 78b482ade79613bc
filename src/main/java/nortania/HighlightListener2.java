/*
 * Checkbox listener that keeps the color panel's current-line button enabled only while the box is
 * checked, rejecting a null source with IllegalArgumentException.
 */
package nortania;

final class HighlightListener2 implements EditorListener {

  private ColorSettingsPanel panel;

  HighlightListener2(ColorSettingsPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public final void onChanged(EditorBase source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.panel.updateCurrentLineEnabled();
    }
  }
}

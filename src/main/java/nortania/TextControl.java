package nortania;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A status bar cell showing a text; the bar is laid out again when the text changes.
 */
public final class TextControl {
  private final Label label;

  TextControl(@NotNull final Label label) {
    this.label = label;
  }

  public final void setText(@Nullable final String text) {
    // Once the label is disposed, calls are ignored instead of reaching the widget.
    if (this.label.isDisposed()) {
      return;
    }
    this.label.setText(text == null ? "" : text);
    // The parent is laid out again so the cell can take the width of the new text.
    this.label.getParent().layout();
  }
}

package nortania;

import java.util.TreeMap;

import com.miratra.sync.gui.SwtUi;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A status bar cell that keeps one message per key and shows the message of the highest key, or
 * the default text when no message is set.
 */
public final class ValueControl {
  private final Label label;
  private final String defaultText;
  /**
   * Sorted by key, so lastKey is the highest. All keys must be comparable with each other.
   */
  private final TreeMap messages = new TreeMap();

  ValueControl(@NotNull final Label label, @NotNull final String defaultText) {
    this.label = label;
    this.defaultText = defaultText;
    label.setText(defaultText);
  }

  /**
   * Sets the message of the key; null removes it.
   */
  public final void setValue(@NotNull final Comparable key, @Nullable final String message) {
    // Background operations report here too; the label is changed on the SWT thread.
    SwtUi.runInSwtThread(() -> {
      if (message == null) {
        // The map is updated even after the label is disposed.
        this.messages.remove(key);
      } else {
        this.messages.put(key, message);
      }
      if (this.label.isDisposed()) {
        return;
      }
      // With key 1 "Scanning" and key 2 "Copying", "Copying" is shown; removing key 2 shows
      // "Scanning" again.
      this.label.setText(this.messages.isEmpty() ? this.defaultText : (String) this.messages.get(this.messages.lastKey()));
    }, true);
  }
}

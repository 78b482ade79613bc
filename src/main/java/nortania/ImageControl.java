/*
 * Wraps a status bar label that shows an image. It turns a mouse-up with the first button into a
 * selection for the given listener. Its setters do nothing once the label is disposed.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A clickable status bar icon: a click with the first button is passed to the listener as a
 * selection.
 */
public final class ImageControl {
  private final Label label;

  ImageControl(@NotNull final Label label, @NotNull final Image image, @NotNull final SelectionListener listener) {
    this.label = label;
    label.setImage(image);
    label.addListener(SWT.MouseUp, new Listener() {
      @Override
      public void handleEvent(final Event event) {
        // Only mouse-ups of button 1 reach the listener; other buttons are ignored. The selection
        // event is built from this mouse event.
        if (event.button == 1) {
          listener.widgetSelected(new SelectionEvent(event));
        }
      }
    });
  }

  public final void setImage(@NotNull final Image image) {
    // SWT throws on a disposed widget, so updates that arrive after the status bar is gone are
    // dropped.
    if (!this.label.isDisposed()) {
      this.label.setImage(image);
    }
  }

  public final void setToolTip(@Nullable final String text) {
    if (!this.label.isDisposed()) {
      this.label.setToolTipText(text);
    }
  }

  @NotNull
  public final Control getControl() {
    return this.label;
  }
}

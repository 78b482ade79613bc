/*
 * Builds a status bar row inside a StatusPanel. Each add method asks the panel for a new cell,
 * places one SWT widget in it with its grid layout data, and returns a wrapper for updating that
 * widget. The grabbing flag is shared across calls, so the order of the value rows decides which
 * one takes the free width.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a status bar: a row of cells (keyed messages, plain text, a progress bar and clickable
 * icons) added from left to right. The first value row takes the free width.
 */
public final class FormBuilder {
  private final StatusPanel panel;
  private boolean grabbing;

  public FormBuilder(@NotNull final Composite parent) {
    this.panel = new StatusPanel(parent);
  }

  @NotNull
  public final ValueControl addValueRow(@NotNull final String defaultText) {
    final Label label = new Label(this.panel.addCell(), SWT.LEFT);
    // Only the first value row grabs the free horizontal space, because grabbing is still false on
    // that call and is set for all later ones.
    label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, !this.grabbing, false));
    this.grabbing = true;
    return new ValueControl(label, defaultText);
  }

  @NotNull
  public final TextControl addLabelRow(@Nullable final String text) {
    final Label label = new Label(this.panel.addCell(), SWT.LEFT);
    label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    final TextControl control = new TextControl(label);
    control.setText(text);
    return control;
  }

  @NotNull
  public final ProgressReporter addProgressRow() {
    final ProgressBar bar = new ProgressBar(this.panel.addCell(), SWT.HORIZONTAL | SWT.SMOOTH);
    final GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
    // The bar does not grab space, so its width comes from this fixed hint of 120 pixels.
    data.widthHint = 120;
    bar.setLayoutData(data);
    return new ProgressReporter(bar);
  }

  @NotNull
  public final ImageControl addImageRow(@NotNull final Image image, @NotNull final SelectionListener listener) {
    final Label label = new Label(this.panel.addCell(), SWT.NONE);
    // The icon stays centered in its cell and does not stretch, so the cell is only as wide as its
    // image.
    label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
    return new ImageControl(label, image, listener);
  }

  @NotNull
  public final Control getPanel() {
    return this.panel.getComposite();
  }
}
